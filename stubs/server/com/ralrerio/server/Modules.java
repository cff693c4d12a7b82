/* Part of the backend stand-in (see BackendServer): the table of protocol modules. */
package com.ralrerio.server;

import java.util.Map;

final class Modules {
	private Modules() {}

	static void register(BackendServer server, Map<String, Module> modules) {
		modules.put("mdl_Customer", new CustomerModule(server));
		modules.put("mdl_App", new AppModule(server));
		modules.put("mdl_Services", new ServicesModule(server));
		modules.put("mdl_News", new NewsModule(server));
		modules.put("mdl_Videos", new ContentModule(server, "getAllVideos", "getVideosById", "videoCategories", "videos", "video"));
		modules.put("mdl_Pictures", new ContentModule(server, "getAllPictures", "getPicturesById", "pictureCategories", "pictures", "hình ảnh"));
		modules.put("mdl_Advisorys", new AdvisorysModule(server));
		modules.put("mdl_Football", new FootballModule(server));
		modules.put("mdl_Betting", new BettingModule(server));
		modules.put("mdl_FanClub", new FanClubModule(server));
		modules.put("mdl_Trivia", new TriviaModule(server));
	}
}
