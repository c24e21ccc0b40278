package com.telmeren.base.list;

/**
 * Needed when an Adapter has several layouts; getTpye picks each row's layout index.
 */
public abstract class VariousDatasOption implements AdatpterDatasOption {

    public int getTpye(int position) {
        // Returns 0, the first layout, unless a subclass overrides it.
        return 0;
    }

}
