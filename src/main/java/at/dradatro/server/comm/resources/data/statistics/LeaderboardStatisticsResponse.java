/*
 * The rows of a page in entries and the user's own row separately in userEntry; both are null
 * until set.
 */
package at.dradatro.server.comm.resources.data.statistics;

import java.util.List;

/**
 * A page of leaderboard entries and the user's own entry.
 */
public class LeaderboardStatisticsResponse {
    /**
     * The setter keeps the caller's list, not a copy.
     */
    private List<LeaderboardStatisticsData> entries;
    private LeaderboardStatisticsData userEntry;

    public List<LeaderboardStatisticsData> getEntries() {
        return entries;
    }

    public void setEntries(List<LeaderboardStatisticsData> entries) {
        this.entries = entries;
    }

    public LeaderboardStatisticsData getUserEntry() {
        return userEntry;
    }

    public void setUserEntry(LeaderboardStatisticsData userEntry) {
        this.userEntry = userEntry;
    }
}
