/*
 * Fragment base whose state saving defers entirely to the framework default.
 */
package com.obtarel.moonshot.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
