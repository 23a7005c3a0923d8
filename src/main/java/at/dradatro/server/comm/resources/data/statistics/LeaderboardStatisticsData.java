/*
 * One leaderboard row: the user's id, rank and value, each boxed and null until set.
 */
package at.dradatro.server.comm.resources.data.statistics;

/**
 * One leaderboard entry.
 */
public class LeaderboardStatisticsData {
    private Integer userId;
    private Integer rank;
    /**
     * The value is a Float; what it measures is not given here.
     */
    private Float value;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
