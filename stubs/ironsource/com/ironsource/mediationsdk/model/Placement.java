// Stand-in for the IronSource mediation SDK (not served here): the placement a reward was given for.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String name, rewardName;
    private final int rewardAmount;

    public Placement(String name, String rewardName, int rewardAmount) {
        this.name = name; this.rewardName = rewardName; this.rewardAmount = rewardAmount;
    }

    @Override
    public String toString() { return "placement:" + name + " reward:" + rewardName + " x" + rewardAmount; }
}
