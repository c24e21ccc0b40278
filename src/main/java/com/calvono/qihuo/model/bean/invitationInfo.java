package com.calvono.qihuo.model.bean;

/**
 * Response body of postInvitationCode. Only a getter is shown.
 */
public class invitationInfo {
    private String code;

    public String getCode() {
        return code;
    }
}
