/*
 * Boots the app under Robolectric with native graphics, opens the tab screen and reports what the
 * first screen shows. The test prints the bottom-bar titles with the checked one starred, then
 * walks the view tree for visible texts, then draws the window's decor view into a PNG. The
 * content server starts once for the class before the single test runs. Drawing depends on the
 * launch having laid out the decor view, since the bitmap takes its width and height.
 */
package com.altero.pugpigbolt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric, the host here, runs the app from its Application and LauncherActivity
 * with the content stand-in running, prints what the first screen shows and writes a screenshot
 * to target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    @Test
    public void start() throws Exception {
        // A null link launches the tab container with no deep link, so it opens on its default
        // tab.
        TabContainerActivity activity = AppHost.launch(null).get();

        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.navigationbar)).getMenu();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            // A checked item gets a "*" prefix, so a result such as [*News, Saved] marks the
            // selected tab.
            names.add((menu.getItem(i).isChecked() ? "*" : "") + menu.getItem(i).getTitle());
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + ", tabs " + names);
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // ARGB_8888 keeps full colour and alpha. createBitmap rejects a zero width or height, so
        // an unlaid-out decor view would fail here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless and ignores the quality of 100. The target directory must already
            // exist, or the stream fails to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A shown TextView with text is printed and not descended into, and buttons and edit
        // fields count as TextViews too. isShown also checks every ancestor's visibility. Any
        // other ViewGroup is walked depth-first in child order, so texts print in layout-tree
        // order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
