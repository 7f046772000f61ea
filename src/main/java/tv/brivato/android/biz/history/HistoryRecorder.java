/*
 * Singleton that saves a playback position per id and episode. updateHistory reads the row's
 * stored JSON list, updates the entry for the episode or appends a new one, and serialises the
 * list back. It then writes the row with the current time through createOrUpdate, replacing any
 * row with the same id.
 */
package tv.brivato.android.biz.history;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.OilResourceBase;
import tv.brivato.android.dao.HistoryDao;
import tv.brivato.android.entities.db.History;
import tv.brivato.android.model.movie.HistoryField;
import tv.brivato.android.modules.log.DebugLog;

public class HistoryRecorder extends OilResourceBase {

    private static HistoryRecorder instance = null;


    /**
     * Field initialisers run after the superclass constructor, so the overridden getHistoryDao can
     * use the helper that constructor set up. If the lookup fails here, a later getHistoryDao call
     * tries again.
     */
    private HistoryDao historyDao = getHistoryDao();
	private HistoryRecorder(Context context) {
		super(context);
	}

    /**
     * The context from the first call builds the only instance, and contexts passed in later calls
     * are ignored.
     */
    public static HistoryRecorder getInstance(Context context){
        if(instance == null){
            synchronized (HistoryRecorder.class){
                if(instance == null){
                    instance = new HistoryRecorder(context);
                }
            }
        }
        return instance;
    }
    /*
    * 根据当前id+集数，来更新播放的历史信息
    */
    public void updateHistory(String id,int episode,int position){

        DebugLog.debug(TAG,"updateHistory,id="+id+",episode="+episode+",playHistory="+position);
        String oldHistories = historyDao.getHistoryField(id);
        //新建history，这个是用来相应id+最新的集数和集数对应的最新的history信息
        History history = new History(id, episode, oldHistories, episode, System.currentTimeMillis());

        // When the converter yields no list, a new one is started holding only this episode.
        List<HistoryField> fields = converter.fromBody(oldHistories,ArrayList.class, HistoryField.class);

        //每当集数+该集数对应的播放信息，即HistoryField，
        // 如果列表中已经存在该对象，则更新其数值，
        // 如果不存在，则加入一个新的对象到列表中
        HistoryField ownField = new HistoryField(episode, position);
        boolean result = false;

        //能从数据库中取得的话，应该是一个长期不变的列表ID＋集数＋不同的集数信息，不过要更新对应的集数对应的data信息　
        if(fields == null){
            //初始化列表，以便填充信息
            fields = new ArrayList<HistoryField>();
            fields.add(ownField);
        }else{
            // Every entry for this episode takes the new position, and one is appended only if
            // none matched. For example, [(1,300),(2,900)] with episode 2 and position 1500
            // becomes [(1,300),(2,1500)], while episode 3 and position 40 appends (3,40).
            for(HistoryField field : fields){
                //对相应的集数来说，有信息的填充信息，没有的话，添加这个字段到字段列表中
                if(field.getEpisode() == episode){

                    field.setHistory( position);
                    result = true;
                    ownField = field;
                }
            }

            if(!result){
                fields.add(ownField);
            }
        }

        //转化列表变成String给该对象（History）
        history.setHistories(converter.toJsonString(fields));
        // cTime is the value HistoryRecencyComparator sorts on, so the item just played moves to
        // the top of the history list.
        history.setcTime(System.currentTimeMillis());
        try {
            //如果有相同的id，就会覆盖掉
            historyDao.createOrUpdate(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches the DAO only while the cached field is null, so after a failed lookup the next call
     * tries again.
     */
    @Override
    protected HistoryDao getHistoryDao(){
        if(historyDao == null){
            try {
                historyDao = (HistoryDao) databaseHelper.getDao(History.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return historyDao;
    }
}
