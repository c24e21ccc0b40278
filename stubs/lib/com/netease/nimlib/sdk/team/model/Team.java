// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process replacement, called members only, written from the app's callers.
package com.netease.nimlib.sdk.team.model;

/** A team; the app only holds it in CreateTeamResult. */
public interface Team {
}
