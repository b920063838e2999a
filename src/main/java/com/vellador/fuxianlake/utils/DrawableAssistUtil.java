/*
 * Builds the icon-and-label entries for several menu grids. Each method loads mipmap drawables
 * through ContextCompat and pairs them with string resources into MenuGrid objects, in the order
 * of the add calls rather than the numbering of the resource names. Nothing is kept in fields, so
 * each call builds and returns a new list. getBitmaps applies the same loading to a
 * caller-supplied array of resource ids.
 */
package com.vellador.fuxianlake.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.recycleAdapter.RecycleAdapter.MenuGrid;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 获取对应分类的图片
 *
 */
public class DrawableAssistUtil {

    /**
     * Nine entries whose icons are picked out of numeric order; for example, the first entry uses
     * class06 and the second class01, so a reorder must move each drawable together with its
     * label. Unlike the other methods it returns a LinkedList, so index access is linear.
     */
    public static final List<MenuGrid> getDrawablesAsClassifyFragment(Context context) {
        List<MenuGrid> menuGrids = new LinkedList<>();
        Drawable drawable1 = ContextCompat.getDrawable(context, R.mipmap.class06);
        Drawable drawable2 = ContextCompat.getDrawable(context, R.mipmap.class01);
        Drawable drawable3 = ContextCompat.getDrawable(context, R.mipmap.class03);
        Drawable drawable4 = ContextCompat.getDrawable(context, R.mipmap.class02);
        Drawable drawable5 = ContextCompat.getDrawable(context, R.mipmap.class09);
        Drawable drawable6 = ContextCompat.getDrawable(context, R.mipmap.class05);
        Drawable drawable7 = ContextCompat.getDrawable(context, R.mipmap.class07);
        Drawable drawable8 = ContextCompat.getDrawable(context, R.mipmap.class08);
        Drawable drawable9 = ContextCompat.getDrawable(context, R.mipmap.class04);


        // Each getString call resolves against the context's current configuration, so the labels
        // follow the device language.
        menuGrids.add(new MenuGrid(drawable1, context.getString(R.string.ScenicSpot)));
        menuGrids.add(new MenuGrid(drawable2, context.getString(R.string.dynamic)));
        menuGrids.add(new MenuGrid(drawable3, context.getString(R.string.Raiders)));
        menuGrids.add(new MenuGrid(drawable4, context.getString(R.string.eat)));
        menuGrids.add(new MenuGrid(drawable5, context.getString(R.string.house)));
        menuGrids.add(new MenuGrid(drawable6, context.getString(R.string.route)));
        menuGrids.add(new MenuGrid(drawable7, context.getString(R.string.you_lan)));
        menuGrids.add(new MenuGrid(drawable8, context.getString(R.string.ent)));
        menuGrids.add(new MenuGrid(drawable9, context.getString(R.string.buy)));

        return menuGrids;
    }

    /**
     * Six entries with the same labels, in the same order, as the last six of the classify list
     * (eat, house, route, you_lan, ent, buy), but with home-screen icons.
     */
    public static final List<MenuGrid> getDrawablesAsHomeFragment(Context context) {
        List<MenuGrid> menuGrids = new ArrayList<>();
        Drawable drawable1 = ContextCompat.getDrawable(context, R.mipmap.home3);//美 食
        Drawable drawable2 = ContextCompat.getDrawable(context, R.mipmap.home12);//住 宿
        Drawable drawable3 = ContextCompat.getDrawable(context, R.mipmap.home6);//路 线
        Drawable drawable4 = ContextCompat.getDrawable(context, R.mipmap.home9);//游 览
        Drawable drawable6 = ContextCompat.getDrawable(context, R.mipmap.home11);//娱 乐
        Drawable drawable7 = ContextCompat.getDrawable(context, R.mipmap.home5);//购 物



        menuGrids.add(new MenuGrid(drawable1, context.getString(R.string.eat)));
        menuGrids.add(new MenuGrid(drawable2, context.getString(R.string.house)));
        menuGrids.add(new MenuGrid(drawable3, context.getString(R.string.route)));
        menuGrids.add(new MenuGrid(drawable4, context.getString(R.string.you_lan)));
        menuGrids.add(new MenuGrid(drawable6, context.getString(R.string.ent)));
        menuGrids.add(new MenuGrid(drawable7, context.getString(R.string.buy)));


        return menuGrids;
    }

    /**
     * Four entries that pair mine04, mine03, mine06 and mine05, in that order, with the four
     * memberWaitTo labels.
     */
    public static final List<MenuGrid> getDrawablesAsMineFragment(Context context) {
        List<MenuGrid> menuGrids = new ArrayList<>();
        Drawable drawable1 = ContextCompat.getDrawable(context, R.mipmap.mine04);
        Drawable drawable2 = ContextCompat.getDrawable(context, R.mipmap.mine03);
        Drawable drawable3 = ContextCompat.getDrawable(context, R.mipmap.mine06);
        Drawable drawable4 = ContextCompat.getDrawable(context, R.mipmap.mine05);

        menuGrids.add(new MenuGrid(drawable1, context.getString(R.string.memberWaitToBuy)));
        menuGrids.add(new MenuGrid(drawable2, context.getString(R.string.memberWaitToSend)));
        menuGrids.add(new MenuGrid(drawable3, context.getString(R.string.memberWaitToSave)));
        menuGrids.add(new MenuGrid(drawable4, context.getString(R.string.memberWaitToSay)));


        return menuGrids;
    }
    /**
     * Seven entries. Every label except myKey04 gets a trailing space appended, so code that
     * compares these labels with the raw string resources must allow for it.
     */
    public static final List<MenuGrid> getDrawablesAsMineFragmentAppointment(Context context) {
        List<MenuGrid> menuGrids =new ArrayList<>();
        Drawable drawable1 = ContextCompat.getDrawable(context, R.mipmap.mine02);
        Drawable drawable2 = ContextCompat.getDrawable(context, R.mipmap.mine10);
        Drawable drawable3 = ContextCompat.getDrawable(context, R.mipmap.mine11);
        Drawable drawable4 = ContextCompat.getDrawable(context, R.mipmap.mine01);
        Drawable drawable5 = ContextCompat.getDrawable(context, R.mipmap.mine22);
        Drawable drawable6 = ContextCompat.getDrawable(context, R.mipmap.mine07);
        Drawable drawable7 = ContextCompat.getDrawable(context, R.mipmap.mine14);

        menuGrids.add(new MenuGrid(drawable1, context.getString(R.string.myKey02) + " "));
        menuGrids.add(new MenuGrid(drawable2, context.getString(R.string.myKey03) + " "));
        menuGrids.add(new MenuGrid(drawable3, context.getString(R.string.myKey04)));
        menuGrids.add(new MenuGrid(drawable4, context.getString(R.string.myKey05) + " "));
        menuGrids.add(new MenuGrid(drawable5, context.getString(R.string.myKey06) + " "));
        menuGrids.add(new MenuGrid(drawable6, context.getString(R.string.myKey07) + " "));
        menuGrids.add(new MenuGrid(drawable7, context.getString(R.string.myKey08) + " "));

        return menuGrids;
    }

    /**
     * Returns Drawables, not Bitmaps: one per id in images, in the same order. An empty array
     * gives an empty list, a null array throws on images.length, and an id with no drawable makes
     * getDrawable throw Resources.NotFoundException.
     */
    public static List<Drawable> getBitmaps(int[] images, Context context) {
        List<Drawable> bitmaps = new ArrayList<>();
        int lenght = images.length;
        for (int i = 0; i < lenght; i++) {
            Drawable drawable = ContextCompat.getDrawable(context, images[i]);
            bitmaps.add(drawable);
        }
        return bitmaps;
    }
}
