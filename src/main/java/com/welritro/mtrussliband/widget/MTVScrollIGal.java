/*
 * Builds a scrollable strip of game tiles from the asset file "mtgal.json". The constructor picks
 * the scroll direction from buildType, puts an inner container inside the matching scroll view,
 * and then calls loadItems. loadItems parses the "items" array and passes each entry's eight
 * string fields to addItem. addItem loads the entry's image asset, fills a MTVScrollIGalGameItem,
 * builds its view and appends it to the shared itemContainer, so tiles appear in array order.
 */
package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.welritro.mtrussliband.core.MTrussSDKHandlerGal;
import com.welritro.mtrussliband.core.SdkLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class MTVScrollIGal extends LinearLayout {
    /**
     * Holds every game tile; it is the scroll view's only child, since a scroll view hosts exactly
     * one direct child.
     */
    LinearLayout itemContainer;

    private MTrussSDKHandlerGal sdkHandler = null;

    /**
     * buildType 2 gives a vertical list in a ScrollView; any other value gives a horizontal row in
     * a HorizontalScrollView.
     */
    public MTVScrollIGal(Context context,int buildType) {
        super(context);

        itemContainer = new LinearLayout(context);

        LayoutParams lp1 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);


        this.setLayoutParams(lp1);
        if(buildType==2){
            this.itemContainer.setOrientation(LinearLayout.VERTICAL);
        }else {
            this.itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        }


        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);

        this.itemContainer.setLayoutParams(lp);


        if(buildType==2){
            ScrollView scrollView = new ScrollView(getContext());
            LayoutParams lp2 = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            scrollView.setLayoutParams(lp2);
            scrollView.addView(this.itemContainer);
            addView(scrollView);
        }else {
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
            LayoutParams lp2 = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            horizontalScrollView.setLayoutParams(lp2);
            // Stretches the container to the viewport width when the tiles together are narrower
            // than the screen.
            horizontalScrollView.setFillViewport(true);
            horizontalScrollView.addView(this.itemContainer);
            addView(horizontalScrollView);
        }
        // Runs last so that itemContainer is already inside the scroll view when tiles are added.
        loadItems();
    }

    /**
     * Lines are joined without separators, which JSON tolerates because newlines there are only
     * whitespace. Every entry must have all eight keys; a missing one makes getString throw, the
     * loop stops, and tiles already added stay while later entries are never read.
     */
    public void loadItems() {
        StringBuilder input = new StringBuilder();
        try {
            InputStream is = getContext().getAssets().open("mtgal.json");

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line = null;

            // readLine returns null at end of stream, ending the loop.
            while ((line = reader.readLine()) != null) {
                input.append(line);
            }

            reader.close();

            JSONObject jsonObject = new JSONObject(input.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject innerObj = jsonArray.getJSONObject(i);
                addItem(innerObj.getString("id"),innerObj.getString("title"),innerObj.getString("aid"),
                        innerObj.getString("cid"),innerObj.getString("lic"),
                        innerObj.getString("pkg"),innerObj.getString("url"),innerObj.getString("image"));

            }

        } catch (Exception e) {
        }

    }

    /**
     * Shows the tile's title for a long toast duration.
     */
    public void showToast(MTVScrollIGalGameItem gameItem) {

        Toast.makeText(getContext(), gameItem.title, Toast.LENGTH_LONG).show();
    }

    /**
     * imageName is a path inside the assets folder. If opening or decoding it fails, the message
     * is logged and this one tile is skipped, so the caller's loop goes on.
     */
    public void addItem(String id, String title, String aid, String cid, String lic, String pkg, String url,String imageName) {
        try {
            InputStream is = getContext().getAssets().open(imageName);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), is);
            is.close();

            MTVScrollIGalGameItem gameItem = new MTVScrollIGalGameItem(getContext());
            gameItem.title = title;
            gameItem.id = id;
            gameItem.aid = aid;
            gameItem.cid = cid;
            gameItem.setLic(lic);
            gameItem.pkg = pkg;
            gameItem.url = url;

            gameItem.buildView(drawable);

            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Margins and padding are raw pixels (3 left/right, 2 top/bottom), not dp, so spacing
            // shrinks visually on denser screens.
            lp.setMargins(3, 2, 3, 2);
            gameItem.setPadding(3, 2, 3, 2);


            this.itemContainer.addView(gameItem, lp);
        } catch (Exception e) {

            SdkLogger.getInstance().log(e.getMessage());
        }
    }
}
