package com.belrevex.commercialsdk.dfp.utils.parsers;

import com.belrevex.commercialsdk.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

public class DfpAppEventParser {

	public enum AppEvent {
		Backfill,
		Success,
		Other
	}

	/**
	 * Parses a DFP event based on the alias and returns a sub type (AppEvent)
	 * @param event The event
	 * @param info The info
	 * @return AppEvent
	 */
	public static AppEvent parse(String event, String info){
		// A null event throws here. Only this event name, in any letter case, can yield Backfill
		// or Success.
		if (event.equalsIgnoreCase("liberty.ad.loaded")) {
			if (SdkUtils.isNotEmpty(info)){
				// Expects "key:value" pairs joined by commas, e.g. "status:failed,slot:2" gives
				// Backfill. A pair without a colon throws, and a later duplicate key wins.
				String[] pairs = info.split(",");
				Map<String, String> infos = new HashMap<>();

				for (String pair: pairs) {
					String[] keyAndValue = pair.split(":");
					infos.put(keyAndValue[0], keyAndValue[1]);
				}

				String status = infos.get("status");
				if (status != null) {
					if (status.equalsIgnoreCase("error") || status.equalsIgnoreCase("failed"))
						return AppEvent.Backfill;
					else if (status.equalsIgnoreCase("success"))
						return AppEvent.Success;
				}
			}
		}

		// Also reached when info is empty or status is missing or unrecognised.
		return AppEvent.Other;
	}
}
