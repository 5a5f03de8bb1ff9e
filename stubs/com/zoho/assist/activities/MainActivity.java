// Stand-in for the maker's remote-control SDK viewer screen (com.zoho.assist.activities.MainActivity).
// The viewer is a renderer and is not rebuilt: this plain screen says so and closes, and it holds
// the static fields through which the tree's own viewer classes reach each other.
package com.zoho.assist.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.assist.R;
import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.listeners.ActionNotifier;
import com.zoho.assist.views.AndroidActionsView;
import com.zoho.assist.views.CustomSurfaceView;
import com.zoho.assist.views.DragDropView;

public class MainActivity extends AppCompatActivity {
    public static WebSocketClient socketClient;
    public static ActionNotifier actionNotifier;
    public static CustomSurfaceView surface;
    public static DragDropView dragDropView;
    public static AndroidActionsView androidActionView;
    public static View pointer;
    public static View dummy;
    public static View functionsKeyBar;
    public static View floatingView;
    public static View root;
    public static View progressBar;
    public static TextView ctrl;
    public static TextView shift;
    public static TextView opt;
    public static TextView cmd;
    public static boolean keyboardOpen;
    public static int keyBoardHeight;
    public static float totalTranslation;
    public static boolean isUrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout mainRoot = new FrameLayout(this);
        mainRoot.setId(R.id.mainRoot);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText(R.string.assist_viewer_standin);
        message.setGravity(Gravity.CENTER);
        Button close = new Button(this);
        close.setText(android.R.string.ok);
        close.setOnClickListener(v -> endSession());
        column.addView(message);
        column.addView(close);
        mainRoot.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(mainRoot);
    }

    @Override
    public void onBackPressed() {
        endSession();
    }

    private void endSession() {
        if (actionNotifier != null) actionNotifier.exitOnPurpose();
        finish();
    }
}
