/*
 * Paging of a leaderboard request as an offset and a limit, both Integer, so either can stay null.
 */
package at.dradatro.server.comm.resources.data.statistics;

/**
 * Asks for a page of the leaderboard.
 */
public class LeaderboardStatisticsRequest {
    private Integer offset;
    private Integer limit;

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
