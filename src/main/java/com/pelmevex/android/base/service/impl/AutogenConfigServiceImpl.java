/*
 * Fetches the configuration with one POST, parses it into a config model and a per-module board
 * map, and stores both in the application. The settings object supplies the weather setting and
 * the square's search types. The list array supplies the modules with their display choices and
 * boards, and the forum id goes to shared preferences. Nothing is stored until parsing ends, so a
 * reply that fails midway leaves the stored configuration as it was. It returns null on success,
 * the server's error code when the result flag is not 1, and the connection-failure code on
 * malformed JSON.
 */
package com.pelmevex.android.base.service.impl;

import android.content.Context;

import com.brasanix.forum.android.constant.BaseRestfulApiConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.game.android.api.BaseApiRequester;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.android.api.constant.AutogenConfigApiConstant;
import com.pelmevex.android.base.model.AutogenBoardModel;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.android.base.model.AutogenConfigSettingModel;
import com.pelmevex.android.base.model.AutogenConfigSquareModel;
import com.pelmevex.android.base.model.AutogenConfigWeatherModel;
import com.pelmevex.android.base.model.AutogenDisplayDetailModel;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.base.service.AutogenConfigService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutogenConfigServiceImpl implements AutogenConfigService, AutogenConfigApiConstant,
        BaseRestfulApiConstant {

    private Context context;

    public AutogenConfigServiceImpl(Context context) {
        this.context = context;
    }

    public String loadConfig() {
        try {
            JSONObject json = new JSONObject(BaseApiRequester.doPostRequest("config/get",
                    new HashMap<String, String>(), context));
            // Checked before any field is read, so a refused request leaves stored state alone.
            if (json.optInt(RS) != 1) {
                return json.optString(ERROR_CODE);
            }
            AutogenConfigModel config = new AutogenConfigModel();
            AutogenBoardModel boards = new AutogenBoardModel();
            // getJSONObject and getJSONArray throw when the key is missing, and the catch reports
            // that as a connection failure. The opt reads instead fall back to 0 or an empty
            // string.
            JSONObject settings = json.getJSONObject(SETTINGS);
            AutogenConfigSettingModel settingModel = new AutogenConfigSettingModel();
            AutogenConfigWeatherModel weather = new AutogenConfigWeatherModel();
            weather.setCityQuerySetting(settings.getJSONObject(WEATHER).optInt(CITY_QUERY_SETTING));
            settingModel.setWeatherModel(weather);
            // The square model carries no fields; the square's data goes into searchTypes below.
            settingModel.setSquareModel(new AutogenConfigSquareModel());
            config.setSettingModel(settingModel);
            List<Integer> searchTypes = new ArrayList<Integer>();
            // For example, a type array [1, 3] becomes search types 1 and 3. A non-integer entry
            // throws.
            JSONArray types = settings.getJSONObject(SQUARE).getJSONArray(TYPE);
            for (int i = 0; i < types.length(); i++) {
                searchTypes.add(types.getInt(i));
            }
            config.setSearchTypes(searchTypes);
            List<AutogenModuleModel> modules = new ArrayList<AutogenModuleModel>();
            JSONArray list = json.getJSONArray(LIST);
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                AutogenModuleModel module = new AutogenModuleModel();
                module.setModuleId(item.optLong(MODULE_ID));
                module.setModuleName(item.optString(MODULE_NAME));
                module.setModuleIcon(item.optString(MODULE_ICON));
                module.setModuleType(item.optInt(MODULE_TYPE));
                // One display object per module, used for both its list and its detail.
                AutogenDisplayDetailModel display = new AutogenDisplayDetailModel();
                display.setListDisplay(item.optInt(LIST_DISPLAY));
                display.setDetailDisplay(item.optInt(DETAIL_DISPLAY));
                display.setShowTime(item.optInt(IS_SHOW_TIME) == 1);
                module.setDisplayList(display);
                module.setDisplayDetail(display);
                modules.add(module);
                List<BoardModel> boardList = new ArrayList<BoardModel>();
                // optJSONArray gives null when the module has no board array. The loop is then
                // skipped and an empty list is stored.
                JSONArray boardArray = item.optJSONArray(BOARD_LIST);
                for (int j = 0; boardArray != null && j < boardArray.length(); j++) {
                    BoardModel board = new BoardModel();
                    board.setBoardId(boardArray.getJSONObject(j).optLong(BOARD_ID));
                    board.setBoardName(boardArray.getJSONObject(j).optString(BOARD_CATEGORY_NAME));
                    boardList.add(board);
                }
                // Stored even when empty, so getBoardList returns this list rather than a fresh
                // one.
                boards.setBoardList(module.getModuleId(), boardList);
            }
            config.setModuleList(modules);
            // Written only after the whole reply parsed.
            SharedPreferencesDB.getInstance(context).setForumid(json.optLong(RES_FORUM_ID));
            // Config and boards are saved together at the end, after parsing succeeded.
            AutogenApplication.getInstance().saveConfigModel(config);
            AutogenApplication.getInstance().saveBoardModel(boards);
            return null;
        } catch (JSONException e) {
            return CONNECTION_FAIL;
        }
    }
}
