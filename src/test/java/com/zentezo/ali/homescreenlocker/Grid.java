package com.zentezo.ali.homescreenlocker;

import android.view.View;

/** Taps, in each row of the grid under root, the button whose column picks that row's digit. */
class Grid {

    static void enter(View root, String code) {
        for (int row = 0; row < 4; row++) {
            String id = "btn" + (row + 1) + code.charAt(row);
            root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName())).performClick();
        }
    }
}
