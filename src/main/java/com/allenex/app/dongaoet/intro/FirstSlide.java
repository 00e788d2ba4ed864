/*
 * Intro slide fragment that only inflates the intro_slide_1 layout and returns it as its view.
 */
package com.allenex.app.dongaoet.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.app.dongaoet.R;

public class FirstSlide extends Fragment {

    /**
     * Public no-argument constructor is needed so the system can recreate the fragment.
     */
    public FirstSlide() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // false leaves attaching the view to the fragment manager.
        View v = inflater.inflate(R.layout.intro_slide_1, container, false);

        return v;
    }

}
