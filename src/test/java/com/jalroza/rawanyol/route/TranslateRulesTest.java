package com.jalroza.rawanyol.route;

import static org.junit.Assert.*;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.jalroza.rawanyol.AppFlow;
import com.jalroza.rawanyol.AppTestRunner;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.ui.navi.NaviRoadNameTranslator;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.translator.BusInstructionTranslator;
import com.jalroza.rawanyol.util.translator.FlexibleReplace;
import com.jalroza.rawanyol.util.translator.FlexibleReplaceTemplates;
import com.jalroza.rawanyol.util.translator.FlexibleTranslate;
import com.jalroza.rawanyol.util.translator.Translator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The translation the routes rest on, over the served database's dictionary, road and pinyin rows. */
@RunWith(AppTestRunner.class)
public class TranslateRulesTest {
    private Translator tr;

    @Before
    public void servedDb() throws Exception {
        assertNotNull(MapApplication.getStatic().prepareDb(AppFlow.servedDbFile()));
        tr = Translator.getInstance();
        // the pinyin table loads on its own thread
        AppFlow.waitFor(() -> !Translator.hasZh(Translator.transliterate("新")), 5000);
    }

    @Test
    public void serverTemplatesTranslateEachMatchAfresh() throws Exception {
        ServerAPI.getTrs(FlexibleTranslate::fillPatterns, false);
        FlexibleReplaceTemplates.fillSearch(false, null);
        AppFlow.waitFor(() -> !FlexibleTranslate.isTrsEmpty() && !FlexibleReplaceTemplates.searchPIs.isEmpty(), 5000);
        // road groups by the road table, other groups by the dictionary; the same template again gives the new road
        assertEquals("دىققەت، ئالدىدىكى خەلق يولى دوقمۇش دا يول ياسىلىۋاتىدۇ", new FlexibleTranslate("前方人民路路口,存在道路施工").getUg());
        assertEquals("دىققەت، ئالدىدىكى ئازادلىق شىمالىي يولى يول بۆلىكى دا يول ياسىلىۋاتىدۇ", new FlexibleTranslate("前方解放北路路段,存在道路施工").getUg());
        assertFalse(new FlexibleTranslate("终点附近").isMatch());
        // navigation texts: the special forms first, then the templates
        assertEquals("خەلق يولى دا قۇرۇلۇش قىلىنىۋاتىدۇ", tr.translateNavi("人民路存在道路施工"));
        assertEquals("خەلق يولى چىقىش ئېغىزى", tr.translateNavi("人民路出口"));
        assertTrue(tr.isHighway());
        assertEquals("چاڭئەن كوچىسى غا كىرىڭ", tr.translateNavi("进入长安街"));
        assertFalse(tr.isHighway());
        // search rewrites run in order, each on the last one's output
        assertEquals("ئاشخانا", new FlexibleReplace(FlexibleReplaceTemplates.searchPIs, "يېقىن ئەتراپتىكى ئاشخانا قەيەردە").getUg());
        assertFalse(new FlexibleReplace(FlexibleReplaceTemplates.searchPIs, "ئاشخانا").isMatch());
    }

    @Test
    public void roadNamesByTableThenPatternsThenSpelling() {
        assertEquals("خەلق يولى", tr.translateRoadName("人民路"));
        assertEquals("مەنزىل", tr.translateRoadName("目的地"));
        assertEquals("G30", tr.translateRoadName("G30"));
        // road with direction and numbered lane; ring line without a base; highway; county road (number after); bridge
        assertEquals("رېنمىن  يولى شەرق 3-تار كوچىسى", tr.translateRoadName("人民路东三巷"));
        assertEquals("شىمال ھالقا يولى", tr.translateRoadName("北环线"));
        assertEquals("تيەنشەن  تېز سۈرئەتلىك يولى", tr.translateRoadName("天山高速"));
        assertEquals("ناھىيە يولى249", tr.translateRoadName("县道249"));
        assertEquals("ئەرداۋ  كۆۋرۈكى", tr.translateRoadName("二道桥"));
        // the guidance view's "head roads tail"
        assertEquals("قاراپ خەلق يولى ئازادلىق شىمالىي يولى يۆنىلىشى",
                new NaviRoadNameTranslator("驶往 人民路 解放北路 方向", null).translate().getUg());
    }

    private static String bus(String cn, TransitRouteStepType type) {
        return new BusInstructionTranslator(cn, type).translate(MapApplication.getStatic());
    }

    @Test
    public void busStepsWithStopsLinesAndEnds() {
        assertEquals("300m پىيادە مېڭىپ، دۆڭكۆۋرۈك بېكىتى غا يېتىپ بېرىڭ", bus("步行300米,到达二道桥站", TransitRouteStepType.WAKLING));
        assertEquals("1.2km پىيادە مېڭىپ، ئاخىرقى نۇقتا غا يېتىپ بېرىڭ", bus("步行1.2公里,到达终点站", TransitRouteStepType.WAKLING));
        assertEquals("شۇ بېكەتتە ئاپتوز ئالمىشىسىز", bus("同站换乘", TransitRouteStepType.WAKLING));
        assertEquals("12-يول ياكى 818-يول غا چىقىپ، 5 بېكەت ئۆتۈپ، نەنمېن دا چۈشۈڭ",
                bus("乘坐12路(或818路),经过5站,到达南门", TransitRouteStepType.BUSLINE));
        assertEquals("مېترو 1-لىنىيە(سەنتۇنبېي يۆنىلىشى) غا چىقىپ، 3 بېكەت ئۆتۈپ، نەنمېن بېكىتى A ئېغىزى دا چۈشۈڭ",
                bus("乘坐地铁1号线(三屯碑方向),经过3站,到达南门站(A口)", TransitRouteStepType.SUBWAY));
        assertEquals("abc", bus("abc", TransitRouteStepType.BUSLINE));
    }

    @Test
    public void placeNamesSpelledWholeAndByAffixes() {
        for (PlaceList.Place p : PlaceList.all()) {
            assertFalse(p.name, Translator.hasZh(Translator.transliterate(p.name)));
        }
        assertEquals("شىنجياڭگو جىدا باجا", Translator.transliterate("新疆国际大巴扎"));
        // a name the place table lacks: longest suffix, a prefix, the gap spelled
        assertEquals("يېڭى خۇا چوڭ مېھمانخانىسى", Translator.translatePoi("新华大酒店", true));
        assertEquals("رېنمىن باغچىسى", Translator.translatePoi("人民公园", true));
    }
}
