/*
 * Runs a guided tutorial overlay on top of a SwipeMenuListView. Half-transparent shadow views
 * cover the screen and swallow touches, while a hand image plays timed steps that show either
 * swiping a row open or long-press multi-select. The annotated views must be bound before any
 * method runs. setScreenWidthDp and setTutorialHeight must also run first, because screenWidthDp
 * and height position the shadows and the hand. isSlide records which tutorial last finished and
 * is passed to the listener of the "got it" button.
 */
package com.calvodex.desktopcentral.Common.tutorial;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuListView;
import com.calvodex.desktopcentral.Common.Interfaces.TutorialOnClickListener;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;

public class Tutorial
{
    private SwipeMenuListView listView;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.got_it)
    TextView gotIt;
    @BindView(R.id.long_press)
    TextView longPress;
    @BindView(R.id.shadow_for_tutorial_top)
    View shadowViewTop;
    @BindView(R.id.shadow_for_tutorial_bot)
    View shadowViewBot;
    @BindView(R.id.hand)
    ImageView hand;
    /**
     * Screen width in dp, reduced by 285 on tablets; half of it places the hand horizontally.
     */
    private int screenWidthDp;
    /**
     * True after the slide tutorial ends and false after the multi-select tutorial ends; read at
     * click time by the "got it" listener.
     */
    boolean isSlide = true;
    /**
     * Sum of the measured heights from setTutorialHeight, in pixels; used as the top shadow height
     * and the vertical offset for the hand.
     */
    private int height;

    public Tutorial(SwipeMenuListView listView)
    {
        this.listView = listView;
    }

    /**
     * After an 850 ms wait that matches the shrink of the info text, the hand steps through tap,
     * holding and hand images at 250, 500, 1000, 1500, 2000 and 2500 ms. With two items it then
     * moves down at 3000 ms, taps at 3500 ms and starts the final move at 3750 ms. Otherwise it
     * taps at 3000 ms and starts the final move at 3250 ms. The final move opens the toolbar
     * overflow menu and shows the long-press text and the "got it" button.
     */
    public void multipleSelectTutorial(final boolean multiSelectHasTwoItems, final Toolbar toolbar)
    {
        shadowViewTop.getLayoutParams().height = height;

        info.setText(info.getContext().getString(R.string.dc_mobileapp_tutorial_multi_row_action_title));
        listView.smoothCloseMenu();
        gotIt.setVisibility(View.GONE);
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
        // A zero-duration reset to full scale means the 850 ms shrink to 0.7 always starts from 1,
        // even if an earlier tutorial left the text shrunk.
        info.animate().scaleX(1).scaleY(1).setDuration(0).start();
        info.animate().scaleX(0.7f).scaleY(0.7f).setDuration(850).start();
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.tap));
                        hand.setVisibility(View.VISIBLE);
                    }
                }, 250);
                // Delays on this handler count from the end of the 850 ms wait, not from the
                // method call.
                Handler handler = new Handler();

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.holding));
                    }
                }, 500);
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.hand));
                    }
                }, 1000);
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.tap));
                    }
                }, 1500);
                handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.holding));
                    }
                }, 2000);
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.hand));
                    }
                }, 2500);
                // The tap that follows comes 500 ms after the downward move when there are two
                // items (3500), or right after the last hand image step when there is one (3000).
                int time = 3000;
                if (multiSelectHasTwoItems)
                {
                    time = 3500;
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            // The top margin moves the bottom shadow below the header area plus
                            // two hand heights; for example, height 200 and hand height 180 give a
                            // margin of 560 px.
                            params.setMargins(0, height + hand.getLayoutParams().height + hand.getLayoutParams().height, 0, 0);
                            shadowViewBot.setLayoutParams(params);
                            hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.hand));
                            // Moving the hand down by its own height points it at the next row
                            // before the second tap.
                            hand.animate().translationY(hand.getLayoutParams().height).setStartDelay(0).start();
                        }
                    }, 3000);
                }
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.tap));
                    }
                }, time);
                if (multiSelectHasTwoItems)
                {
                    time = 3750;
                } else
                {
                    time = 3250;
                }
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hand.setImageDrawable(ContextCompat.getDrawable(hand.getContext(), R.drawable.hand));
                        // The hand returns up past the header area and moves right by half the dp
                        // width, with integer division (411 dp gives 205); its end action runs
                        // only after the 350 ms delay and 1000 ms move.
                        hand.animate().translationY(-height)
                                .translationX(screenWidthDp / 2)
                                .setStartDelay(350)
                                .setDuration(1000)
                                .withEndAction(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        toolbar.showOverflowMenu();
                                        isSlide = false;
                                        longPress.setVisibility(View.VISIBLE);
                                        gotIt.setVisibility(View.VISIBLE);
                                    }
                                })
                                .start();
                    }
                }, time);

            }
        }, 850);
    }

    public void setScreenWidthDp(Context context)
    {
        // Configuration.screenWidthDp is the current window width in dp, so it changes with
        // orientation and must be read again after a configuration change.
        screenWidthDp = context.getResources().getConfiguration().screenWidthDp;

        if (Utilities.isTablet(context.getResources()))
        {
            // On a tablet, a width of 800 dp becomes 515 dp here.
            screenWidthDp -= 285;
        }
    }

    public void setTutorialHeight(View... views)
    {
        // Resetting first keeps repeated calls from adding to an older total; with no views the
        // height stays 0.
        height = 0;
        for (View view : views)
        {
            // A measure spec of 0 means UNSPECIFIED with size 0, so each view reports its natural
            // height even if it has not been laid out yet.
            view.measure(0, 0);
            Log.d("height", view.getMeasuredHeight() + "");
            height += view.getMeasuredHeight();
        }
        Log.d("height", height + "");
    }

    public void slideTutorial()
    {
        gotIt.setVisibility(View.GONE);
        shadowViewTop.getLayoutParams().height = height;

        // The hand is a 70 dp square, converted to pixels for the current display density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, shadowViewTop.getContext().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, shadowViewTop.getContext().getResources().getDisplayMetrics()));
        // The left margin is half the stored dp width converted to pixels (400 dp gives 200 dp),
        // and the top margin puts the hand just below the measured header height.
        params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenWidthDp / 2, shadowViewTop.getContext().getResources().getDisplayMetrics()), height, 0, 0);
        hand.setLayoutParams(params);
        // Touch listeners that always return true consume every touch on the shadows, so the list
        // underneath cannot be used while the tutorial runs.
        shadowViewTop.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                return true;
            }
        });
        shadowViewBot.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                return true;
            }
        });
        shadowViewTop.setVisibility(View.VISIBLE);
        shadowViewBot.setVisibility(View.VISIBLE);
        shadowViewTop.setAlpha(0.5f);
        shadowViewBot.setAlpha(0.5f);
        info.setVisibility(View.VISIBLE);
        info.animate().scaleX(0.7f).scaleY(0.7f).setDuration(850).start();
        // The 850 ms delay lets the info text finish shrinking before the hand animation starts.
        new Handler().postDelayed(() ->
        {
            Animation animation = AnimationUtils.loadAnimation(hand.getContext(), R.anim.slide_row);
            hand.startAnimation(animation);
            listView.post(() ->
            {
                hand.setVisibility(View.VISIBLE);
                // The slide moves left by 20% of the screen width in pixels; for example, 400 dp
                // at density 2 gives −160 px, starting after 1000 ms and lasting 800 ms.
                hand.animate()
                        .translationX((float) (-(screenWidthDp * Resources.getSystem().getDisplayMetrics().density) * .2))
                        .setStartDelay(1000)
                        .setDuration(800)
                        .withEndAction(() ->
                        {
                            hand.setVisibility(View.INVISIBLE);
                            // ListView positions count header views, so passing the header count
                            // selects the first row after the headers.
                            listView.smoothOpenMenu(listView.getHeaderViewsCount());
                            gotIt.setVisibility(View.VISIBLE);
                            isSlide = true;
                        })
                        .start();
            });
        }, 850);
    }

    public void setOnClickListener(TutorialOnClickListener listener)
    {
        // The lambda reads isSlide when the button is clicked, so the listener learns which
        // tutorial has just finished, not the value at registration time.
        gotIt.setOnClickListener(view -> listener.onClick(view, isSlide));
    }
}
