package veltaren.feitian.com.activity;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the address forms. initProvinceDatas() reads assets/province_data.json, an array of
 * {"name": province, "city": [{"name": city, "district": [district, ...]}, ...]}, into the lists
 * the three-level picker is built from. Every province has an entry in mCitisDatasMap and every
 * city one in mDistrictDatasMap, so city names must be unique across provinces.
 */
public class ProvinceActivity extends Activity {

    private static final String PROVINCE_FILE = "province_data.json";

    /**
     * All provinces, in file order.
     */
    protected String[] mProvinceDatas = new String[0];
    /**
     * Province name to its cities.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /**
     * City name to its districts.
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();

    protected void initProvinceDatas() {
        mCitisDatasMap.clear();
        mDistrictDatasMap.clear();
        try {
            JSONArray provinces = new JSONArray(readAsset(PROVINCE_FILE));
            mProvinceDatas = new String[provinces.length()];
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                mProvinceDatas[i] = province.getString("name");
                JSONArray cities = province.getJSONArray("city");
                String[] cityNames = new String[cities.length()];
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    cityNames[j] = city.getString("name");
                    JSONArray districts = city.getJSONArray("district");
                    String[] districtNames = new String[districts.length()];
                    for (int k = 0; k < districts.length(); k++) {
                        districtNames[k] = districts.getString(k);
                    }
                    mDistrictDatasMap.put(cityNames[j], districtNames);
                }
                mCitisDatasMap.put(mProvinceDatas[i], cityNames);
            }
        } catch (IOException | JSONException e) {
            Log.e("ProvinceActivity", "cannot read " + PROVINCE_FILE, e);
            mProvinceDatas = new String[0];
            mCitisDatasMap.clear();
            mDistrictDatasMap.clear();
        }
    }

    private String readAsset(String name) throws IOException {
        InputStream in = getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
