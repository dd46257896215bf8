/*
 * Builds and manages the Baidu map overlays for one place: a text label drawn as a bitmap marker,
 * or as plain text if no bitmap results, and an icon marker raised above the label when the icon
 * id is nonzero. The label text is the name for the app's language, with its parenthesised part
 * removed and the words wrapped onto lines, and the line count decides how far the icon is raised.
 * draw adds the overlays once, and removeOverlays and setOverlaysVisible act on whatever it added.
 * equals identifies an overlay by its type and place id.
 */
package com.jalroza.rawanyol.map;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Poi;
import com.jalroza.rawanyol.util.BitmapUtil;
import com.jalroza.rawanyol.util.server.Share;

import java.util.StringTokenizer;

public final class PoiOverlay {
    private static final String TAG = "PoiOverlay";
    public static final int COLOR_BLACK = 0xFF000000;
    public static final int COLOR_WHITE = 0xFFFFFFFF;
    /**
     * Vertical icon offsets in dp, turned into pixels by dp2px: -23 for one-line labels, -13 for
     * road names and -43 for labels wrapped onto several lines.
     */
    public static final int ICON_OFFSET = -23;
    public static final int ICON_OFFSET_ROAD = -13;
    public static final int ICON_OFFSET_2 = -43;
    public static final int DEFAULT_FONT_SIZE = 20;
    /**
     * 道路显示颜色
     */
    private final static String ROAD_COLOR = "FF1155FD";

    /**
     * Only sizes strictly between these bounds are used, so 6 to 62; any other size, including 0,
     * gives DEFAULT_FONT_SIZE.
     */
    public static final int MIN_FONT_SIZE = 5;
    public static final int MAX_FONT_SIZE = 63;
    /**
     * type and poi.id together are the identity used by equals; the two overlay fields stay null
     * until draw runs and again after removeOverlays.
     */
    Type type;
    Poi poi;
    Overlay textOverlay;
    Overlay iconOverlay;

    enum Type {
        POI,
        PCAS,
        PRC
    }

    /**
     * A two-word name stays on one line and gives -23 dp; a four-word name wraps onto two lines
     * and gives -43 dp.
     */
    public static int getIconOffset(Context ctx, Poi poi1) {
        final int offset = stripAndWrap(poi1).split("\n").length == 1
            ? ICON_OFFSET
            : ICON_OFFSET_2;
        return BitmapUtil.dp2px(ctx, offset);
    }

    public PoiOverlay(Poi poi, Type type) {
        this.type = type;
        this.poi = poi;
    }

    /**
     * Each overlay is added only while its field is null, so repeated calls add no duplicates; a
     * place with icon 0 gets no icon, and road names use the road offset.
     */
    public PoiOverlay draw(BaiduMap map, Context ctx) {
        if (this.textOverlay == null ) {
            this.textOverlay = map.addOverlay(getTextOverlayOptions(poi, ctx));
        }
        if (this.iconOverlay == null) {
            this.iconOverlay = poi.icon == 0
                ? null
                : map.addOverlay(getIconOverlayOptions(poi, ctx,
                    isRoadName(poi)
                        ? BitmapUtil.dp2px(ctx, ICON_OFFSET_ROAD)
                        : getIconOffset(ctx, poi))
                );
        }

        return this;
    }

    public OverlayOptions getIconOverlayOptions(Poi poi1, Context ctx, int offset) {
        return getBitmapMarkerOptions(poi1, BitmapDescriptorFactory.fromResource(iconToResource(poi1.icon, ctx)))
                .yOffset(offset);
    }

    public static MarkerOptions getBitmapMarkerOptions(Poi poi1, BitmapDescriptor bm)
    {
        return new MarkerOptions()
                .visible(true)
                .icon(bm)
                .position(new LatLng(poi1.lat, poi1.lon));
    }

    public OverlayOptions getTextOverlayOptions(Poi poi1, Context ctx)
    {
        return textAsIcon(poi1, ctx);
    }

    public static OverlayOptions textAsIcon(Poi poi1, Context ctx)
    {
        return textAsIcon(poi1, ctx, 0);
    }

    /**
     * When the descriptor built from the rendered text is null, a TextOptions label is used
     * instead; otherwise the bitmap becomes a marker rotated by poi.rotate.
     */
    public static OverlayOptions textAsIcon(Poi poi1, Context ctx, int offset)
    {
        BitmapDescriptor textBitmap = BitmapDescriptorFactory
                .fromBitmap(
                        BitmapUtil.getInstance().textToBitmap(
                                stripAndWrap(poi1),
                                getFontSize(poi1),
                                getColor(poi1),
                                ctx,
                                offset
                        )
                );

        return textBitmap == null
            ? textAsTextOptions(poi1)
            : getBitmapMarkerOptions(poi1, textBitmap).rotate(poi1.rotate);
    }

    public static String stripAndWrap(Poi poi1) {
        return lineWrap(stripParenthesis(MapApplication.getStatic().isUg() ? poi1.nameUg : poi1.nameZh));
    }

    /**
     * The greedy group removes everything from the first '(' to the last ')', and the second
     * replace collapses the spaces left behind: "Park (North) Gate" becomes "Park   Gate", then
     * "Park Gate".
     */
    public static String stripParenthesis(String text) {
        if (text == null) return null;
        return text.replaceAll("(.*?)(\\(.*\\))(.*)", "$1 $3").replaceAll(" +", " ");
    }

    /**
     * Wraps names of three or more words onto several lines (at most 10 words are kept):
     * short names break after the second word, names of six or more words after every third one.
     */
    private static String lineWrap(String text) {
        // A null name gives an empty label. Seven words come out as the lines "a b c", "d e f",
        // "g", and four words as "a b", "c d".
        if (text == null) return "";
        final StringTokenizer st = new StringTokenizer(text);
        final int count = st.countTokens();
        if (count < 3) return text;
        final StringBuilder sb = new StringBuilder();
        for(int i = 0; (i < count) && (i < 10); i++) {
            if (i > 0) {
                final boolean newLine = count < 6 ? i == 2 : i % 3 == 0;
                sb.append(newLine ? '\n' : ' ');
            }
            sb.append(st.nextToken());
        }
        return sb.toString();
    }

    private static String ltChars(String s, int maxLt) {
        if (s == null || s.length() <= maxLt) return s;
        final String newStr = s.substring(0, maxLt);
        if (s.charAt(maxLt) == ' ') return newStr;
        final int i = s.lastIndexOf(' ');
        return i <= 0 ? newStr : s.substring(0, i);
    }

    /**
     * Matches when the colour string equals ROAD_COLOR exactly, case included, or when the Uyghur
     * name ends with a fixed suffix.
     */
    private boolean isRoadName(Poi poi1) {
        return TextUtils.equals(poi1.color, ROAD_COLOR)
                || (!TextUtils.isEmpty(poi1.nameUg) && poi1.nameUg.endsWith("يولى"));
    }

    /**
     * The text is the Uyghur name; for a place with no icon it falls back to the Chinese name and
     * then to its formatted coordinates. An empty or still-null result becomes a single space.
     */
    public static OverlayOptions textAsTextOptions(Poi poi1) {
        String text = poi1.nameUg;
        if (text == null && poi1.icon == 0) text = poi1.nameZh;
        if (text == null && poi1.icon == 0) {
            Share.Data d = new Share.Data();
            d.lat = poi1.lat;
            d.lon = poi1.lon;
            text = Share.getLatLonStr(d, d);
        }
        if (TextUtils.isEmpty(text)) text = " ";
        return new TextOptions()
                .text(text)
                .visible(true)
                .position(new LatLng(poi1.lat, poi1.lon))
                .fontColor(getColor(poi1))
                .fontSize(getFontSize(poi1))
                .rotate(poi1.rotate);
    }
    /**
     * Hex is parsed as unsigned, so "FF333333" gives 0xFF333333, a negative int; a null, empty or
     * unparsable string leaves 0.
     */
    public static int getColorInt(Poi poi1) {
        int fontColor = 0x00000000;
        if (poi1.color != null && poi1.color.length() > 0) {
            try {
                fontColor = BitmapUtil.parseUnsignedInt(poi1.color, 16);
            } catch (NumberFormatException e) {
            }
        }
        return fontColor;
    }

    /**
     * Values of zero or more, meaning a failed parse or an alpha byte below 0x80 such as
     * "7F112233", become opaque black, so a returned colour always has an alpha of at least 0x80.
     */
    public static int getColor(Poi poi1) {
        int color = getColorInt(poi1);
        return color >= 0 ? COLOR_BLACK : color;
    }

    private static int getFontSize(Poi poi1) {
        return poi1.size > MIN_FONT_SIZE && poi1.size < MAX_FONT_SIZE ? poi1.size : DEFAULT_FONT_SIZE;
    }

    /**
     * Looks up a mipmap named "qt" followed by the id, such as qt12 for id 12; getIdentifier
     * returns 0 when there is none, and qt801 is used then.
     */
    public static int iconToResource(int id, Context ctx) {
        final String name = "qt" + id;
        int resId = ctx.getResources().getIdentifier(name, "mipmap", ctx.getPackageName());
        if (resId == 0) resId = R.mipmap.qt801;
        return resId;
    }

    public void removeOverlays() {
        if (iconOverlay != null) {
            iconOverlay.remove();
            iconOverlay = null;
        }
        if (textOverlay != null) {
            textOverlay.remove();
            textOverlay = null;
        }
    }

    /**
     * Only overlays whose visibility differs from the request are changed; overlays that were
     * never drawn are skipped.
     */
    public void setOverlaysVisible(boolean visible) {
        if (iconOverlay != null && iconOverlay.isVisible() != visible) {
            iconOverlay.setVisible(visible);
        }
        if (textOverlay != null && textOverlay.isVisible() != visible) {
            textOverlay.setVisible(visible);
        }
    }

    /**
     * Overlay state plays no part in equality, so PoiPainter's contains checks treat a newly built
     * overlay with the same type and id as one already drawn.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PoiOverlay)) return false;
        final PoiOverlay otherPO = (PoiOverlay) obj;
        return this.type == otherPO.type && this.poi.id == otherPO.poi.id;
    }
}
