/*
 * Callback that ends a tutorial, telling which view was tapped and whether a swipe closed it.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

import android.view.View;

public interface TutorialOnClickListener {

    /**
     * isSlide tells whether the tutorial was dismissed by its swipe gesture.
     */
    void onClick(View view, boolean isSlide);
}
