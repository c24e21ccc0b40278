/*
 * Holds empty lifecycle hooks named after fragment steps, from attach to detach; each does
 * nothing, so a subclass overrides only what it needs.
 */
package com.telmeren.base.presenter;

public class BaseFragmentPresenter {

    /**
     * The Pre hooks are named for the point just before the matching attach or create step.
     */
    public void whenFragmentPreAttached() {

    }

    public void whenFragmentAttached() {

    }

    public void whenFragmentPreCreated() {

    }

    public void whenFragmentCreated() {

    }

    public void whenFragmentActivityCreated() {

    }

    public void whenFragmentViewCreated() {

    }

    public void whenFragmentStarted() {

    }

    public void whenFragmentResumed() {

    }

    /**
     * Receives no Bundle, so a presenter cannot write saved state through this hook.
     */
    public void whenFragmentSaveInstanceState() {

    }

    public void whenFragmentPaused() {

    }

    public void whenFragmentStopped() {

    }

    public void whenFragmentViewDestroyed() {

    }

    public void whenFragmentDestroyed() {

    }

    public void whenFragmentDetached() {

    }


}
