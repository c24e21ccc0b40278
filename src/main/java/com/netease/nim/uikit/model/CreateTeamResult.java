/*
 * Holds the outcome of creating a team as one Serializable value: the Team object and the list of
 * accounts whose invitation failed. Each getter returns the stored reference, and each setter
 * replaces it with no checks or copying.
 */
package com.netease.nim.uikit.model;

import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateTeamResult implements Serializable {
    private Team team;
    private ArrayList<String> failedInviteAccounts;

    public CreateTeamResult(Team team, ArrayList<String> failedInviteAccounts) {
        this.team = team;
        this.failedInviteAccounts = failedInviteAccounts;
    }

    public Team getTeam() {
        return team;
    }

    public ArrayList<String> getFailedInviteAccounts() {
        return failedInviteAccounts;
    }

    public void setFailedInviteAccounts(ArrayList<String> failedInviteAccounts) {
        this.failedInviteAccounts = failedInviteAccounts;
    }

    public void setTeam(Team team) {
        this.team = team;
    }
}
