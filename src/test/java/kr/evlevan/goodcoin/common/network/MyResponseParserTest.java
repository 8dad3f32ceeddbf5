package kr.evlevan.goodcoin.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import kr.evlevan.goodcoin.data.InformData;
import kr.evlevan.goodcoin.data.InitialInfoData;
import kr.evlevan.goodcoin.data.LoginData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The envelope rules and the parsers that the login, start and list screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class MyResponseParserTest {
    static String envelope(int code, String message, String body) {
        return "{\"result\":{\"header\":{\"code\":" + code + ",\"message\":\"" + message + "\"}"
                + (body == null ? "" : ",\"body\":" + body) + "}}";
    }

    static final String LOGIN_BODY = "{\"mb_no\":77,\"mb_type\":\"sponsor\",\"nickname\":\"kim\",\"job\":\"JB01\","
            + "\"area\":\"Seoul/Gangnam\",\"is_added\":\"Y\",\"chg_device\":\"N\",\"is_push_token\":\"Y\","
            + "\"push_token\":\"tok\",\"push_plug_1\":\"on\",\"push_plug_2\":\"off\",\"push_plug_3\":\"on\","
            + "\"unread_cnt\":\"3\",\"note_cnt\":1,\"is_ad_goodcoin\":\"N\",\"is_tnk\":\"N\",\"birth_day\":\"1990-01-01\"}";

    @Test
    public void code200FillsTheLoginData() {
        ResponseHeader header = new ResponseHeader();
        LoginData data = new LoginData();
        assertTrue(MyResponseParser.parseLoginData(envelope(200, "", LOGIN_BODY), header, data));
        assertEquals(77, data.getMbNo());
        assertEquals("sponsor", data.getMbType());
        assertEquals("kim", data.getNickname());
        assertEquals("Seoul", data.getSido());
        assertEquals("Gangnam", data.getGugun());
        assertTrue(data.isAdded());
        assertTrue(data.isPushToken());
        assertEquals("tok", data.getPushToken());
        assertTrue(data.isPushPlug1());
        assertFalse(data.isPushPlug2());
        assertEquals(3, data.getUnreadCnt());
        assertFalse(data.isAdGoodcoin());
        // Absent ad flags stay on; a flag sent as N turns its network off.
        assertFalse(data.isTnk());
        assertTrue(data.isNas());
        assertEquals(1990, data.getBirthYear());
        assertTrue(data.getCurrentAge() >= 36);
    }

    @Test
    public void aMissingRequiredKeyFailsEvenOn200() {
        ResponseHeader header = new ResponseHeader();
        String body = LOGIN_BODY.replace("\"is_ad_goodcoin\":\"N\",", "");
        assertFalse(MyResponseParser.parseLoginData(envelope(200, "", body), header, new LoginData()));
        assertEquals(200, header.getCode());
    }

    @Test
    public void maintenanceAndRestartAreToldApartFromOtherFailures() {
        for (int code : new int[] {911, 912, 500}) {
            ResponseHeader header = new ResponseHeader();
            LoginData data = new LoginData();
            assertFalse(MyResponseParser.parseLoginData(envelope(code, "msg" + code, LOGIN_BODY), header, data));
            assertEquals(code, header.getCode());
            assertEquals("msg" + code, header.getMessage());
            assertEquals("nothing is filled on failure", 0, data.getMbNo());
        }
        ResponseHeader header = new ResponseHeader();
        assertFalse(MyResponseParser.parseResult("<html>502</html>", header));
        assertFalse("an unreadable answer is no 911/912", header.getCode() == 911 || header.getCode() == 912);
    }

    @Test
    public void headerAndBodyMayComeAsJsonText() throws Exception {
        String body = "{\"version\":1.5,\"is_force_update\":\"N\",\"update_title\":\"t\",\"update_msg\":\"m\","
                + "\"recommend_cost\":500,\"recommend_bonus\":\"200\"}";
        String result = new JSONObject().put("header", "{\"code\":200,\"message\":\"\"}").put("body", body).toString();
        String data = new JSONObject().put("result", result).toString();
        InitialInfoData info = new InitialInfoData();
        assertTrue(MyResponseParser.parseInitialInfoData(data, new ResponseHeader(), info));
        assertEquals(1.5, info.getVersion(), 0);
        assertEquals(500, info.getRecommendCost());
        assertEquals(200, info.getRecommendBonus());
    }

    @Test
    public void listPagesAreCountedAndRowsKeptOnce() {
        ArrayList<InformData> list = new ArrayList<InformData>();
        ResponseDatas datas = new ResponseDatas();
        String page = "{\"lists\":[{\"no\":5,\"comment\":\"a\",\"category\":\"notice\",\"is_new\":\"Y\",\"link_no\":9},"
                + "{\"no\":4,\"comment\":\"b\"}],\"total_count\":3,\"list_count\":2,\"now_page\":1}";
        assertTrue(MyResponseParser.parseInformList(envelope(200, "", page), datas, list));
        assertEquals(2, list.size());
        assertEquals(3, datas.getBody().getTotalCount());
        assertTrue(list.get(0).isNew());
        assertEquals(9, list.get(0).getLinkNo());
        assertFalse(list.get(1).isNew());
        // The next page repeats row 4: it is not added twice.
        String next = "{\"lists\":[{\"no\":4},{\"no\":3}],\"total_count\":3,\"list_count\":2,\"now_page\":2}";
        assertTrue(MyResponseParser.parseInformList(envelope(200, "", next), datas, list));
        assertEquals(3, list.size());
        assertEquals(2, datas.getBody().getNowPage());
        // An empty body is an empty page.
        assertTrue(MyResponseParser.parseInformList(envelope(200, "", "\"\""), new ResponseDatas(), new ArrayList<InformData>()));
    }
}
