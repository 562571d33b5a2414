/* Part of the backend's stand-in (see StubServer): the dictionaries (industry, company size, region). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

final class DictionaryApi {
    /** dictionary.json beside this class: {"version":..., "1": industries, "2": sizes, "3": regions} */
    private final JSONObject data;

    DictionaryApi(StubServer server) throws IOException {
        try (InputStream in = DictionaryApi.class.getResourceAsStream("dictionary.json")) {
            data = JSON.parseObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
        }
        server.route("GET", "/api/Common/DictionaryVersion", this::version);
        server.route("GET", "/api/Common/GetDictionaryInforMation", this::dictionary);
    }

    private Object version(Req req) {
        JSONArray list = new JSONArray();
        for (String type : new String[]{"Industry", "ScaleOfCompany", "Region"}) {
            JSONObject o = new JSONObject();
            o.put("dataType", type);
            o.put("dataVersion", data.getString("version"));
            list.add(o);
        }
        JSONObject result = ok();
        result.put("datasList", list);
        return result;
    }

    private Object dictionary(Req req) {
        JSONArray list = data.getJSONArray(req.q("nDictType"));
        if (list == null) {
            JSONObject error = new JSONObject();
            error.put("resultStatus", false);
            error.put("errorNumber", 400);
            error.put("resultMsg", "nDictType");
            throw new StubServer.HttpError(400, error);
        }
        JSONObject result = ok();
        result.put("datas", list);
        return result;
    }

    static JSONObject ok() {
        JSONObject o = new JSONObject();
        o.put("resultStatus", true);
        o.put("resultMsg", "");
        return o;
    }
}
