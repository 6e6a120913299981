/*
 * Holds one family: its id, reputation, money and score, five image values, two mail strings with
 * a fresh-mail flag, a player flag and three hero slots. Reputation, money and score are changed
 * by deltas or overwritten, and the mail strings grow by appending until filled anew or cleared.
 * The hero queries read the three slots, so a null slot can end in a NullPointerException. The
 * pickers rank heroes by intelligence, authority or brutality, filter them by the dead, arrested
 * and business flags, and fall back to slot order when the top-ranked hero is filtered out.
 */
package com.nortevio.crimefamily;

public class Clan {

    private int id;
    private int reputation;
    private int money;
    private int score;
    private int basicImage;
    private int activeImage;
    private int deadImage;
    private int onlineImage;
    private int reserveImage;
    private String surname;
    /**
     * Both mail strings start null, which stands for an empty box; the add methods append with no
     * separator, and the clean methods go back to null.
     */
    private String mailBox = null;
    private String privateMail = null;
    /**
     * Not set by the constructor, so a new clan is not the player until becomePlayer is called;
     * givePlayFocus clears it again.
     */
    private boolean isPlayer;
    private boolean freshMail = false;
    private boolean isInBusiness;
    private Hero firstHero;
    private Hero secondHero;
    private Hero thirdHero;


    public Clan(int mId, int mReputation, int mMoney, int mScore, String mSurname,
                int mBasicImage, int mActiveImage, int mDeadImage, int mOnlineImage,
                int mReserveImage) {
        id = mId;
        reputation = mReputation;
        money = mMoney;
        score = mScore;
        surname = mSurname;
        basicImage = mBasicImage;
        activeImage = mActiveImage;
        deadImage = mDeadImage;
        onlineImage = mOnlineImage;
        reserveImage = mReserveImage;
    }

    public int getId() {
        return id;
    }

    public Hero getFirstHero() {
        return firstHero;
    }

    public Hero getSecondHero() {
        return secondHero;
    }

    public Hero getThirdHero() {
        return thirdHero;
    }

    public int getReputation() {
        return reputation;
    }

    public int getMoney() {
        return money;
    }

    public int getScore() {
        return score;
    }

    public String getSurname() {
        return surname;
    }

    public boolean isPlayer() {
        return isPlayer;
    }

    public int getBasicImage() {
        return basicImage;
    }

    public int getDeadImage() {
        return deadImage;
    }

    public int getActiveImage() {
        return activeImage;
    }

    public boolean hasFreshMail() {
        return freshMail;
    }

    public void notifyOfMail() {
        freshMail = true;
    }

    public void disableNotification() {
        freshMail = false;
    }

    /**
     * readMail and disableNotification both only clear the flag; neither touches the mail text.
     */
    public void readMail() {
        freshMail = false;
    }

    public String getMailBox() {
        return mailBox;
    }

    public void addMailBox(String text) {
        // A null box takes the text as it is; otherwise the text is appended directly, e.g. "A"
        // then "B" gives "AB".
        mailBox = mailBox == null ? text : mailBox + text;
    }

    public void fillMailBox(String text) {
        mailBox = text;
    }

    public void cleanMailBox() {
        mailBox = null;
    }

    public String getPrivateMail() { return privateMail; }

    public void addPrivateMail(String text) {
        privateMail = privateMail == null ? text : privateMail + text;
    }

    public void fillPrivateMail(String text) { privateMail = text; }

    public void cleanPrivateMail() { privateMail = null; }

    /**
     * changeReputation, changeMoney and changeScore add a delta. The establish methods overwrite
     * the value.
     */
    public void changeReputation(int mReputation) {
        reputation += mReputation;
    }

    public void establishReputation(int mReputation) {
        reputation = mReputation;
    }

    public void establishMoney(int mMoney) {
        money = mMoney;
    }

    public void establishScore(int mScore) {
        score = mScore;
    }

    public void changeMoney(int mMoney) {
        money += mMoney;
    }

    public void changeScore(int mScore) {
        score += mScore;
    }

    public void becomePlayer() {
        isPlayer = true;
    }

    public void givePlayFocus() {
        isPlayer = false;
    }

    public void setFirstHero(Hero hero) {
        firstHero = hero;
    }

    public void setSecondHero(Hero hero) {
        secondHero = hero;
    }

    public void setThirdHero(Hero hero) {
        thirdHero = hero;
    }

    /**
     * True when any one hero is in business, whatever its other flags; a later hero is read only
     * if the earlier ones are not in business.
     */
    public boolean ifClanInBusiness(){
        return firstHero.isInBusiness() || secondHero.isInBusiness() || thirdHero.isInBusiness();
    }

    /**
     * Heroes outside business count as 0, and the dead and arrested flags are not checked.
     * Example: intelligence 5 in business, 8 not, 3 in business gives 5, 0, 3 and returns 5; with
     * nobody in business it returns 0. On ties several ifs fire but store the same value.
     */
    public int getSmartestBusinessman (){
        int intelOne;
        if (firstHero.isInBusiness()){
            intelOne = firstHero.getIntelligence();
        } else intelOne = 0;
        int intelTwo;
        if (secondHero.isInBusiness()){
            intelTwo = secondHero.getIntelligence();
        } else intelTwo = 0;
        int intelThree;
        if (thirdHero.isInBusiness()){
            intelThree = thirdHero.getIntelligence();
        } else intelThree = 0;

        int theLargest = 0;

        if (intelOne >= intelTwo && intelOne >= intelThree) theLargest = intelOne;
        if (intelTwo >= intelOne && intelTwo >= intelThree) theLargest = intelTwo;
        if (intelThree >= intelOne && intelThree >= intelTwo) theLargest = intelThree;

        return theLargest;
    }

    /**
     * The first pass picks a hero only if it is free (alive, not arrested, not in business) and
     * its intelligence is at least that of both others, whatever their state. If none passes, it
     * falls back to the first free hero in slot order. Example: 9 arrested, 4 free, 6 free: the
     * first pass fails for all three, so the fallback returns the second hero. Null when no hero
     * is free.
     */
    public Hero getSmartestFreeHero () {
        return (!firstHero.isDead() && !firstHero.isInBusiness() && !firstHero.isArrested() &&
                firstHero.getIntelligence() >= secondHero.getIntelligence() &&
                firstHero.getIntelligence() >= thirdHero.getIntelligence())
                ? firstHero :
                (!secondHero.isDead() && !secondHero.isInBusiness() && !secondHero.isArrested() &&
                        secondHero.getIntelligence() >= firstHero.getIntelligence() &&
                        secondHero.getIntelligence() >= thirdHero.getIntelligence()) ?
                        secondHero : (!thirdHero.isDead() && !thirdHero.isInBusiness() &&
                        !thirdHero.isArrested() &&
                        thirdHero.getIntelligence() >= firstHero.getIntelligence() &&
                        thirdHero.getIntelligence() >= secondHero.getIntelligence()) ?
                        thirdHero :

          (!firstHero.isDead() &&  !firstHero.isArrested()&& !firstHero.isInBusiness()) ? firstHero

                :(!secondHero.isDead() && !secondHero.isArrested() && !secondHero.isInBusiness()) ?
                        secondHero
                        :
                        (!thirdHero.isDead() && !thirdHero.isInBusiness() && !thirdHero.isArrested())
                                ? thirdHero : null;
    }

    /**
     * Same two passes as getSmartestFreeHero, but a candidate must be alive, not arrested and in
     * business; returns null when no hero meets that.
     */
    public Hero getSmartestHeroInBusiness () {
        return (!firstHero.isDead() && firstHero.isInBusiness() && !firstHero.isArrested() &&
                firstHero.getIntelligence() >= secondHero.getIntelligence() &&
                firstHero.getIntelligence() >= thirdHero.getIntelligence())
                ? firstHero :
                (!secondHero.isDead() && secondHero.isInBusiness() && !secondHero.isArrested() &&
                        secondHero.getIntelligence() >= firstHero.getIntelligence() &&
                        secondHero.getIntelligence() >= thirdHero.getIntelligence()) ?
                        secondHero : (!thirdHero.isDead() && thirdHero.isInBusiness() &&
                        !thirdHero.isArrested() &&
                        thirdHero.getIntelligence() >= firstHero.getIntelligence() &&
                        thirdHero.getIntelligence() >= secondHero.getIntelligence()) ?
                        thirdHero :

          (!firstHero.isDead() &&  !firstHero.isArrested()&& firstHero.isInBusiness()) ? firstHero

                :(!secondHero.isDead() && !secondHero.isArrested() && secondHero.isInBusiness()) ?
                        secondHero
                        :
                        (!thirdHero.isDead() && thirdHero.isInBusiness() && !thirdHero.isArrested())
                                ? thirdHero : null;
    }

    /**
     * Only death is checked; arrest and business are ignored. The fallback takes the first living
     * hero in slot order, and when all three are dead it still returns thirdHero, so the result is
     * never null once the heroes are set.
     */
    public Hero getAnySmartestHero (){
        return  (!firstHero.isDead() && firstHero.getIntelligence() >= secondHero.getIntelligence()
                        && firstHero.getIntelligence() >= thirdHero.getIntelligence()) ? firstHero :
                (!secondHero.isDead() && secondHero.getIntelligence() >= firstHero.getIntelligence()
                        && secondHero.getIntelligence() >= thirdHero.getIntelligence()) ?
                        secondHero :
                (!thirdHero.isDead() && thirdHero.getIntelligence() >= firstHero.getIntelligence()
                        && thirdHero.getIntelligence() >= secondHero.getIntelligence()) ?
                        thirdHero :
                   (!firstHero.isDead())?firstHero
                :
                (!secondHero.isDead())?secondHero : thirdHero;

    }

    /**
     * Ranks by authority among heroes that are alive and not arrested; being in business does not
     * exclude a hero. It uses the same fallback to slot order as the other pickers and gives null
     * when every hero is dead or arrested.
     */
    public Hero pickTheMostPowerfulFreeOne () {
        return  (!firstHero.isDead() && !firstHero.isArrested() &&
                firstHero.getAuthority() >= secondHero.getAuthority() &&
                firstHero.getAuthority() >= thirdHero.getAuthority()) ? firstHero :
                (!secondHero.isDead() && !secondHero.isArrested() &&
                        secondHero.getAuthority() >= firstHero.getAuthority() &&
                        secondHero.getAuthority() >= thirdHero.getAuthority()) ? secondHero :
                (!thirdHero.isDead() && !thirdHero.isArrested() &&
                        thirdHero.getAuthority() >= firstHero.getAuthority() &&
                        thirdHero.getAuthority() >= secondHero.getAuthority()) ? thirdHero :
                (!firstHero.isDead() && !firstHero.isArrested()) ? firstHero :
                        (!secondHero.isDead() && !secondHero.isArrested()) ? secondHero :
                                (!thirdHero.isDead() && !thirdHero.isArrested()) ? thirdHero : null;
    }

    /**
     * Like pickTheMostPowerfulFreeOne, but only death excludes a hero; null when all three are
     * dead.
     */
    public Hero pickTheMostPowerfulOne (){
        return  (!firstHero.isDead() && firstHero.getAuthority() >= secondHero.getAuthority() &&
                        firstHero.getAuthority() >= thirdHero.getAuthority()) ? firstHero :
                (!secondHero.isDead() && secondHero.getAuthority() >= firstHero.getAuthority() &&
                        secondHero.getAuthority() >= thirdHero.getAuthority()) ? secondHero :
                (!thirdHero.isDead() && thirdHero.getAuthority() >= firstHero.getAuthority() &&
                        thirdHero.getAuthority() >= secondHero.getAuthority()) ? thirdHero :
                        (!firstHero.isDead()) ? firstHero :
                                (!secondHero.isDead()) ? secondHero :
                                        (!thirdHero.isDead()) ? thirdHero : null;
    }

    /**
     * Same rules as pickTheMostPowerfulFreeOne, ranked by brutality instead of authority.
     */
    public Hero pickTheMostBrutalFreeOne (){
        return  (!firstHero.isDead() && !firstHero.isArrested() &&
                firstHero.getBrutality() >= secondHero.getBrutality() &&
                firstHero.getBrutality() >= thirdHero.getBrutality()) ? firstHero :
                (!secondHero.isDead() && !secondHero.isArrested() &&
                        secondHero.getBrutality() >= firstHero.getBrutality() &&
                        secondHero.getBrutality() >= thirdHero.getBrutality()) ? secondHero :
                (!thirdHero.isDead() && !thirdHero.isArrested() &&
                        thirdHero.getBrutality() >= firstHero.getBrutality() &&
                        thirdHero.getBrutality() >= secondHero.getBrutality()) ? thirdHero :
                (!firstHero.isDead() && !firstHero.isArrested()) ? firstHero :
                (!secondHero.isDead() && !secondHero.isArrested()) ? secondHero :
                (!thirdHero.isDead() && !thirdHero.isArrested()) ? thirdHero : null;
    }

    /**
     * True when at least one of the three heroes is elected.
     */
    public boolean familyIsInPolicy(){
        return firstHero.isElected() || secondHero.isElected() || thirdHero.isElected();
    }

    /**
     * The basic image passed to the constructor is not kept elsewhere, so restoreBaseImage sets
     * reserveImage, which matches the first basic image only if both were passed equal.
     */
    public void replaceBaseImage(){
        basicImage = onlineImage;
    }

    public void restoreBaseImage(){
        basicImage = reserveImage;
    }

}
