/*
 * Immutable value that holds the outcome for one runtime permission: its name, whether it was
 * granted, and whether the system advises showing a rationale. equals and hashCode use all three
 * fields, so two results for the same name differ if either flag differs.
 */
package com.telmeren.libary.permission;

public class Permission {
        public final String name;
        public final boolean granted;
        public final boolean shouldShowRequestPermissionRationale;

        /**
         * The rationale flag defaults to false when the caller has no rationale information.
         */
        public Permission(String name, boolean granted) {
            this(name, granted, false);
        }

        public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
            this.name = name;
            this.granted = granted;
            this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Compares with getClass rather than instanceof, so an instance of a subclass never
            // equals a plain Permission.
            if (o == null || getClass() != o.getClass()) return false;

            Permission that = (Permission) o;

            if (granted != that.granted) return false;
            if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale)
                return false;
            // name is dereferenced here and in hashCode, so these calls throw if the Permission
            // was built with a null name.
            return name.equals(that.name);

        }

        @Override
        public int hashCode() {
            int result = name.hashCode();
            // For a name hash h, granted true and rationale false, the result is (31*h+1)*31+0 =
            // 961h+31.
            result = 31 * result + (granted ? 1 : 0);
            result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Permission{" +
                    "name='" + name + '\'' +
                    ", granted=" + granted +
                    ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                    '}';
        }
    }
