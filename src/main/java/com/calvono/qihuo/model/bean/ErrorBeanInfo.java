package com.calvono.qihuo.model.bean;

/**
 * Error body of the form {error: {code, extended: {code}}}. Fields missing from the response keep
 * Java defaults: 0 for codes, null for objects.
 */
public class ErrorBeanInfo {
    private ErrorBean error;

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public static class ErrorBean {
        private int code;
        private ExtendedBean extended;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ExtendedBean getExtended() {
            return extended;
        }

        public void setExtended(ExtendedBean extended) {
            this.extended = extended;
        }

        /**
         * Holds a second code, separate from the outer error code.
         */
        public static class ExtendedBean {
            private int code;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }
        }
    }
}
