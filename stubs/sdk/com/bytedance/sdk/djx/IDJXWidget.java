// Stand-in for the drama SDK: a widget (player) and its controls.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    /** index: 1-based episode. */
    void setCurrentDramaIndex(int index);

    void seekTo(long ms);

    void openDramaGallery();

    void setSpeedPlay(float speed, DJXPlaySpeedScope scope);
}
