/*
 * Maps the action names that requests carry to the responder classes that handle them. The table
 * is filled once when the class loads and can be extended at run time. Lookups return classes, not
 * instances.
 */
package tv.brivato.android.modules.hotspot.action.share.respond;

import java.util.HashMap;

public class RespondFactory {
	
	/**
	 * The table is static, so entries added through registerRespond are seen by every caller of
	 * creator.
	 */
	private static HashMap<String, Class<? extends ActionMethodRespond>> respondMap;
	private static RespondFactory factory;
	
	static {
		respondMap = new HashMap<String, Class<? extends ActionMethodRespond>>();
		respondMap.put("welcomepage", WelcomePageRespond.class);
		respondMap.put("file", FileRespond.class);
		respondMap.put("getShareResourceDetail", ResourceDetailRespond.class);
		respondMap.put("getShareResourceList", ResourceListRespond.class);
		respondMap.put("getShareDefaultResourceList", DefaultResourceListRespond.class);
		respondMap.put("apk", ApkRespond.class);
		respondMap.put("tryConnect", ServerStatusRespond.class);
		respondMap.put("asset", AssetFileRespond.class);
		respondMap.put("onlinePlay", OnlinePlayRespond.class);
	}
	
	private RespondFactory() {}
	
	public static RespondFactory getInstance() {
		if(null == factory) {
			synchronized (RespondFactory.class) {
				if(null == factory) {
					factory = new RespondFactory();
				}
			}
		}
		
		return factory;
	}
	
	/**
	 * Registering a name that already exists replaces its class, because HashMap.put overwrites.
	 */
	public static synchronized void registerRespond(String respond, 
			Class<? extends ActionMethodRespond> respondClass) {
		
		respondMap.put(respond, respondClass);
	}
	
	/**
	 * Returns null for a name that was never registered, for example creator("unknown").
	 */
	public synchronized Class<? extends ActionMethodRespond> creator(String respond) {
		return respondMap.get(respond);
	}
	
}
