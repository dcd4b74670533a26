/*
 * Builds a set IQ in the groupphoto namespace that describes a channel and the match shown on it.
 * The groupphoto child carries the channel, the current local time, the device language, two team
 * entries with optional line scores, and optional competition, matchday, stadium and localized
 * game date and time.
 */
package tv.tok.xmpp.groupphoto;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jivesoftware.smack.packet.IQ;

import tv.tok.TokTvConfig;
import tv.tok.ServerSettings;
import tv.tok.model.MatchInfo;
import tv.tok.util.StringUtils;

public class GroupPhotoIQ extends IQ {
	
	private String channel;
	private MatchInfo match;

	public GroupPhotoIQ(final String channel,final MatchInfo match) {
		super("query","toktv:protocol:groupphoto");
		
		this.setType(org.jivesoftware.smack.packet.IQ.Type.set);
		this.channel = channel;
		this.match = match;
	}
	
	/**
	 * Recomputed on every call from the ServerSettings instance, so the addressee follows the
	 * configured server name.
	 */
	@Override
	public String getTo() {
		return ServerSettings.getInstance(TokTvConfig.appContext).getServerName();
	}	

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		xml.rightAngleBracket();
		xml.halfOpenElement("groupphoto");
		xml.optAttribute("channel", channel);
		// Uses the device's default time zone, because no zone is set on this formatter.
		xml.optAttribute("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.US).format(new Date()));
		xml.optAttribute("lang", Locale.getDefault().getLanguage());
		xml.rightAngleBracket();
		//score
		xml.openElement("score");
		//first team
		xml.halfOpenElement("team");
		// Team seq 0 carries the away side and seq 1 the home side. With showScores the team
		// element is opened and holds an empty linescore child; otherwise it closes empty. A null
		// match still yields both teams, with empty name and logoURL.
		xml.attribute("seq", "0");
		if (match != null) {
			xml.attribute("name", StringUtils.nullToEmpty(match.awayName));
			xml.attribute("logoURL", StringUtils.nullToEmpty(match.awayLogoURL));
			if (match.showScores) {
				xml.rightAngleBracket();
				xml.halfOpenElement("linescore");
				xml.attribute("goals", String.valueOf(match.awayScore));
				xml.attribute("scorers", StringUtils.nullToEmpty(match.awayScorers));
				xml.closeEmptyElement();
				xml.closeElement("team");
			}
			else {
				xml.closeEmptyElement();
			}
		}
		else {
			xml.attribute("name", "");
			xml.attribute("logoURL", "");
			xml.closeEmptyElement();
		}
		
		//second team
		xml.halfOpenElement("team");
		xml.attribute("seq", "1");
		if (match != null) {
			xml.attribute("name", StringUtils.nullToEmpty(match.homeName));
			xml.attribute("logoURL", StringUtils.nullToEmpty(match.homeLogoURL));
			if (match.showScores) {
				xml.rightAngleBracket();
				xml.halfOpenElement("linescore");
				xml.attribute("goals", String.valueOf(match.homeScore));
				xml.attribute("scorers", StringUtils.nullToEmpty(match.homeScorers));
				xml.closeEmptyElement();
				xml.closeElement("team");
			}
			else {
				xml.closeEmptyElement();
			}
		}
		else {
			xml.attribute("name", "");
			xml.attribute("logoURL", "");
			xml.closeEmptyElement();
		}
		xml.closeElement("score");
		
		if (match != null) {
			xml.optElement("competition", match.competition);
			xml.optElement("matchday", match.matchday);
			xml.optElement("stadium", match.stadium);
			// Falls back to datetime when matchDateTime is unset. This writes into the MatchInfo
			// passed to the constructor, so the caller's object keeps the copied value.
			if (match.matchDateTime == null && match.datetime != null) {
				match.matchDateTime = match.datetime;
			}
			if (match.matchDateTime != null) {
				final long time = match.matchDateTime.getTime();
				final String date = DateFormat.format("d MMM", time).toString();
				// Follows the device's 24-hour setting; for example, 21:05 renders as 9:05 PM in
				// 12-hour mode with an English locale.
				final String hour = DateFormat.is24HourFormat(TokTvConfig.appContext) ? DateFormat.format("k:mm", time).toString() : DateFormat.format("h:mm a", time).toString();
				xml.element("gamedate", date);
				xml.element("gametime", hour);
			}
		}
		xml.closeElement("groupphoto");
		
		return xml;
	}
	
}
