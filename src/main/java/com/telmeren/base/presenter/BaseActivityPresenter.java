/*
 * Holds empty lifecycle hooks named after activity steps; a subclass overrides only the steps it
 * needs.
 */
package com.telmeren.base.presenter;

import android.os.Bundle;

public class BaseActivityPresenter {

    /**
     * The saved state arrives as passed in, and is null on a first creation.
     */
    protected void whenActivityCreated(Bundle savedInstanceState) {

    }

    protected void whenActivityStarted() {

    }

    protected void whenActivityResumed() {

    }

    protected void whenActivityPaused() {

    }

    protected void whenActivityStopped() {

    }

    protected void whenActivityDestroyed() {

    }


}
