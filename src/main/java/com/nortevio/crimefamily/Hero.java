/*
 * Models one family member: authority, brutality and intelligence, a portrait and a dead-portrait
 * image value, a name, a family string, its Clan, and flags for death, arrest, long prison,
 * election, business and bodyguard. Status changes go through methods that also move the stats:
 * election adds 1 to authority, a bodyguard adds 1 to brutality and arrest takes 1 from it, and
 * losing each of these undoes that point. getStatus folds the flags into one code.
 */
package com.nortevio.crimefamily;

public class Hero {

    private boolean isDead;
    /**
     * isDeadDead can only be set while isDead is true, and goBackToLife clears both.
     */
    private boolean isDeadDead;
    private boolean isLongPrisoner;
    private boolean isArrested;
    private boolean isElected;
    private boolean isInBusiness;
    private boolean hasBodyguard;
    private int authority;
    private int brutality;
    private int intelligence;
    private int imageHeroId;
    private int deadImage;
    private String name;
    private String family;
    private Clan clan;

    public Hero(int heroAuthority, int heroBrutality, int heroIntelligence, int heroImageId,
                int deadHeroImage, String heroName, String heroFamily, Clan heroClan) {

        isDead = false;
        isDeadDead = false;
        isArrested = false;
        isLongPrisoner = false;
        isElected = false;
        isInBusiness = false;
        hasBodyguard = false;
        authority = heroAuthority;
        brutality = heroBrutality;
        intelligence = heroIntelligence;
        imageHeroId = heroImageId;
        name = heroName;
        family = heroFamily;
        clan = heroClan;
        deadImage = deadHeroImage;

    }

    public boolean isLongPrisoner() {
        return isLongPrisoner;
    }

    public boolean isDeadDead() {
        return isDeadDead;
    }

    public int getAuthority() {
        return authority;
    }

    public int getBrutality() {
        return brutality;
    }

    public int getIntelligence() {
        return intelligence;
    }

    public boolean isHasBodyguard() {
        return hasBodyguard;
    }

    public int getImageHeroResId() {
        return imageHeroId;
    }

    public int getDeadImage() {
        return deadImage;
    }

    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }

    public Clan getClan() {
        return clan;
    }

    public boolean isDead(){
        return isDead;
    }

    public boolean isElected(){
        return isElected;
    }

    public boolean isArrested(){ return isArrested;}

    public boolean isInBusiness(){ return isInBusiness;}


    /**
     * Checks run from dead, then arrested, then the three-flag combination down to single flags,
     * so the first match wins. Example: a hero in business with a bodyguard, not elected, skips
     * 109 and 108 and gets 107; a dead hero gets 101 whatever else is set.
     */
    public int getStatus(){   // 0- Free   101- dead  102- arrested 103- only in business
        int status = 0;       // 104 only in policy   105 only bodyguard    106- in business and in policy
        if (isDead){         // 107 in business and bodyguard  108 in policy and bodyguard  109 all three
            status = 101;
        }else if (isArrested) {
            status = 102;
        }else if (isInBusiness && isElected && hasBodyguard){
            status = 109;
        }else if (isElected && hasBodyguard){
            status = 108;
        }else if (isInBusiness && hasBodyguard){
            status = 107;
        }else if (isInBusiness && isElected){
            status = 106;
        }else if (hasBodyguard){
            status = 105;
        }else if (isElected){
            status = 104;
        }else if (isInBusiness){
            status = 103;
        }
        return status;
    }

    /**
     * Clears business, election and bodyguard, taking back the authority or brutality point each
     * had given; an arrest is cleared without giving back its brutality point. isLongPrisoner is
     * left as it is.
     */
    public void becomeDead(){
            isDead = true;
        if (isInBusiness) {
            isInBusiness = false;
        }
        if (isElected){
            isElected = false;
            authority--;
        }
        if (hasBodyguard){
            hasBodyguard =false;
            brutality--;
        }
        if (isArrested){
            isArrested = false;
        }
    }

    public void becomeBusinessman(){
        isInBusiness = true;
    }

    /**
     * The guard keeps repeated calls from adding authority more than once.
     */
    public void becomeElected(){
        if (!isElected) {
            isElected = true;
            authority++;
        }
    }

    /**
     * A repeated arrest does not take a second point, but business, bodyguard and election are
     * still cleared. Example: brutality 5, a bodyguard raises it to 6, arrest takes 1 for the
     * arrest and 1 for the bodyguard, leaving 4; grantFreedom then gives back 1 to make 5, and the
     * bodyguard stays gone.
     */
    public void becomeArrested(){
        if (!isArrested) {
            isArrested =true;
            brutality--;
        }
        if (isInBusiness){
            isInBusiness = false;
        }
        if (hasBodyguard){
            hasBodyguard = false;
            brutality--;
        }
        if (isElected){
            isElected = false;
            authority--;
        }
    }

    public void assignBodyguard(){
        if (!hasBodyguard) {
            hasBodyguard = true;
            brutality++;
        }
    }

    public void dismissBodyguard(){
        if (hasBodyguard){
            hasBodyguard = false;
            brutality--;
        }
    }

    public void grantFreedom(){
        if (isArrested){
            isArrested = false;
            brutality++;
        }
        if (isLongPrisoner){
            isLongPrisoner = false;
        }
    }

    public void quitBusiness(){
        isInBusiness = false;
    }

    public void quitPolitics(){
        if (isElected) {
            isElected = false;
            authority--;
        }
    }

    /**
     * Clears only the death flags; stat points taken by becomeDead are not restored, and business,
     * election and bodyguard stay off.
     */
    public void goBackToLife(){
        isDead = false;
        isDeadDead = false;
    }

    public void becomeDeadDead(){
        if (isDead)
        isDeadDead = true;
    }

    /**
     * Only grantFreedom clears this flag; arrest itself does not set it.
     */
    public void becomeLongPrisoner(){
        isLongPrisoner = true;
    }
}
