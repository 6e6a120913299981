/*
 * Holds the state of one business: four partner slots, the cash in its stash, its income, a
 * duration counter and an active flag. Slots are written by fixed position names and read by name
 * or by index 0 to 3. The partner count is a separate number that no slot change updates.
 */
package com.nortevio.crimefamily;

public class Business {

    private int stash = 0;
    private int duration = 0;
    private Hero owner;
    private Hero secondPartner;
    private Hero thirdPartner;
    private Hero fourthPartner;
    private int income;
    private int id;
    private boolean active = false;
    /**
     * Kept apart from the four slots: setPartner and the slot setters never change it, so callers
     * must keep the count and the filled slots in step.
     */
    private int numberOfPartners = 0;

    public boolean isActive() {
        return active;
    }

    public int getNumberOfPartners() {
        return numberOfPartners;
    }

    public int getStash() {
        return stash;
    }

    public int getIncome() {
        return income;
    }

    public int getDuration() {
        return duration;
    }

    public void increaseDuration() {
        duration++;
    }

    public void setToZeroDuration() {
        duration = 0;
    }

    public int getId() {
        return id;
    }

    public Hero getSecondPartner() {
        return secondPartner;
    }

    public Hero getOwner() {
        return owner;
    }

    public Hero getThirdPartner() {
        return thirdPartner;
    }

    public Hero getFourthPartner() {
        return fourthPartner;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void increaseIncome(int income) {
        this.income += income;
    }

    public void becomeActive() {
        active = true;
    }

    public void closeBusiness() {
        active = false;
    }

    public void setStash(int stash) {
        this.stash = stash;
    }

    /**
     * Adds a signed amount with no floor, so a negative argument can take the stash below zero;
     * increaseIncome works the same way on income.
     */
    public void increaseStash(int stash) {
        this.stash += stash;
    }

    /**
     * Adds a signed delta rather than setting the count, e.g. a count of 2 and an argument of -1
     * give 1; nothing bounds the result to the four slots.
     */
    public void changeNumberOfPartners(int numberOfPartners) {
        this.numberOfPartners += numberOfPartners;
    }

    /**
     * Overwrites the partner count. changeNumberOfPartners adds its argument to the count instead.
     */
    public void assignNumberOfPartners(int numberOfPartners){
        this.numberOfPartners = numberOfPartners;
    }

    public void setPartnersToZero() {
        this.numberOfPartners = 0;
    }

    public void setDuration(int mDuration){
        duration = mDuration;
    }

    /**
     * Keys must match exactly and are case-sensitive; any other string gives null, and a null
     * position throws NullPointerException because equals is called on it.
     */
    public Hero getPartner(String position) {
        return position.equals("owner") ? owner : position.equals("secondPartner") ? secondPartner :
                position.equals("thirdPartner") ? thirdPartner : position.equals("fourthPartner") ?
                fourthPartner : null;
    }

    /**
     * Index 0 is the owner, up to 3 for fourthPartner; any other index, negatives included, gives
     * null.
     */
    public Hero getPartnerByIndex(int index){
        return (index == 0) ? owner : index == 1 ? secondPartner : index == 2 ? thirdPartner :
                index == 3 ? fourthPartner : null;
    }

    /**
     * Takes the same keys as getPartner; an unknown key changes nothing, and passing a null
     * partner empties that slot.
     */
    public void setPartner(String position, Hero partner) {
        if (position.equals("owner")) {
            this.owner = partner;
        }
        if (position.equals("secondPartner")) {
            this.secondPartner = partner;
        }
        if (position.equals("thirdPartner")) {
            this.thirdPartner = partner;
        }
        if (position.equals("fourthPartner")) {
            this.fourthPartner = partner;
        }
    }

    public void setSecondPartner(Hero secondPartner){
        this.secondPartner = secondPartner;
    }

    public void setThirdPartner(Hero thirdPartner){
        this.thirdPartner = thirdPartner;
    }

    public void setFourthPartner(Hero fourthPartner){
        this.fourthPartner = fourthPartner;
    }

    public void setOwner(Hero owner){
        this.owner = owner;
    }
}
