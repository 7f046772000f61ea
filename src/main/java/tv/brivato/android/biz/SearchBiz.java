/*
 * Runs keyword searches against a remote HTTP search service and keeps the local history of search
 * words. search builds a query URL from the keyword, page offset, a fixed limit, the configured
 * source id, the device uuid and the app version name. It sends the URL through the base class's
 * execute and parses a 200 response body into a SearchList with the base converter. The history
 * methods all go through a SearchHistoryDao that is fetched lazily from databaseHelper and cached
 * in a field.
 */
package tv.brivato.android.biz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import tv.brivato.android.dao.SearchHistoryDao;
import tv.brivato.android.entities.db.SearchHistory;
import tv.brivato.android.entities.search.SearchList;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.utils.AppUtils;

/**
 * 搜索服务类
 */
public class SearchBiz extends OilResourceBase {
    private SearchHistoryDao searchHistoryDao;
    
    public SearchBiz(Context context){
        super(context);
    }
    
    /**
     * Stays null when getDao throws and is fetched again on the next call; the history methods
     * call it without a null check.
     */
    private SearchHistoryDao getSearchHistoryDao() {
        if(this.searchHistoryDao == null) {
            try {
                this.searchHistoryDao = databaseHelper.getDao(SearchHistory.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.searchHistoryDao;
    }
    /**
     * Returns the installed package's versionName, or null when the lookup fails; search then
     * appends the text "null" as the ver value.
     */
    private String getVersionName() {
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(context
                    .getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.error("SearchBiz", "", e);
        }

        String versionName = null;
        
        if(packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        
        return versionName;
    }
    
    /**
     * Maps each stored history row to its search word, in the DAO's list order; returns null, not
     * an empty list, when the DAO returns null.
     */
    public List<String> getSearchHistory() {
        List<SearchHistory> searchHistories = getSearchHistoryDao().getList();
        List<String> result = null;
        if(searchHistories != null) {
            result = new ArrayList<String>();
            for(SearchHistory item:searchHistories) {
                result.add(item.getSearchword());
            }
            
            DebugLog.verbose("SearchBiz", "search history = " + result);
        }
        return result;
    }
    
    /**
     * The keyword is URL encoded before it is appended to the query string. Pages are a fixed
     * 30 items, so the next page is offset + 30, e.g. 0, 30, 60.
     * The source id falls back to "1" when "sid" is unset.
     */
    public SearchList search(String word, int offset) {
        StringBuilder url = new StringBuilder();
        url.append("http://search.example/");
        url.append("search.php?");
        url.append("keyword=").append(Uri.encode(word));
        url.append("&offset=").append(offset);
        url.append("&limit=").append(30);
        url.append("&source_id=").append(GlobalConfig.getInstance(context).getString("sid", "1"));
        url.append("&hd_type=480");
        String uid = AppUtils.getDeviceUuid(context);
        url.append("&uid=").append(uid);
        url.append("&ver=").append(getVersionName());
        
        DebugLog.verbose("SearchBiz", "searchUrl=" + url.toString());
        
        // Stays null when execute returns nothing, the status is anything but 200, or reading the
        // body throws.
        SearchList result = null;
        Response resp = execute(url.toString());
        if(resp != null){
            int code = resp.code();
            if(code == 200){
                try{
                    final String data = resp.body().string();
                    DebugLog.debug("SearchBiz", "getOnlineBoxList() response : " + data);
                    result = converter.fromBody(data, SearchList.class);
                }catch(IOException e){
                    DebugLog.error("SearchBiz", "", e);
                    result = null;
                }
            }
        }
        
        return result;
    }
    
    public void saveSearchWord(String searchWord) {
        SearchHistoryDao searchHistoryDao = getSearchHistoryDao();
        searchHistoryDao.saveOrUpdate(searchWord);
    }
    
    public void clearSearchHistory() {
        getSearchHistoryDao().deleteAll();
    }
    
    public void removeSearchWord(String searchWord) {
        SearchHistoryDao searchHistoryDao = getSearchHistoryDao();
        searchHistoryDao.deleteOneItem(searchWord);
    }
    
}
