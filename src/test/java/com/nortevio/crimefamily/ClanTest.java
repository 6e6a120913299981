/*
 * Checks how Clan chooses among three heroes as they are arrested, killed or sent into business.
 * JUnit builds a new instance for each test, so the field initializers and the instance block seat
 * fresh heroes every time, and an arrest or death in one test never reaches another. The tests
 * read the heroes' first figures as power (Frank 4 leads) and their second figures as intelligence
 * (Thomas 5 leads).
 */
package com.nortevio.crimefamily;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The choices the android makes through Clan: who stands, who joins the business, who is the
 * target, and that nobody is picked when nobody qualifies.
 */
public class ClanTest {

    Clan clan = new Clan(0, 5, 0, 0, "Stuart", 0, 0, 0, 0, 0);
    Hero first = new Hero(4, 2, 3, 0, 0, "Frank", "Stuart", clan);
    Hero second = new Hero(2, 5, 5, 0, 0, "Thomas", "Stuart", clan);
    Hero third = new Hero(3, 3, 2, 0, 0, "Brian", "Stuart", clan);

    {
        // The seat order matters. When Frank in the first seat is dead, pickTheMostPowerfulOne
        // returns Thomas in the second seat, although Brian's first figure, 3, is above Thomas's
        // 2.
        clan.setFirstHero(first);
        clan.setSecondHero(second);
        clan.setThirdHero(third);
    }

    @Test
    public void theMostPowerfulFreeHeroStandsAndAJailedOneIsPassedOver() {
        assertSame(first, clan.pickTheMostPowerfulFreeOne());
        first.becomeArrested();
        assertSame(second, clan.pickTheMostPowerfulFreeOne());
        // Unlike the Free variant, pickTheMostPowerfulOne still counts a jailed hero.
        assertSame(first, clan.pickTheMostPowerfulOne());
    }

    @Test
    public void theSmartestFreeHeroJoinsTheBusinessAndTheSmartestInItRunsIt() {
        assertSame(second, clan.getSmartestFreeHero());
        // No hero is in business yet, so there is nobody to run it and the result is null.
        assertNull(clan.getSmartestHeroInBusiness());
        second.becomeBusinessman();
        assertSame(first, clan.getSmartestFreeHero());
        assertSame(second, clan.getSmartestHeroInBusiness());
    }

    @Test
    public void theTargetIsTheMostPowerfulLivingHeroOrTheFirstLivingOneAfterADeadLeader() {
        assertSame(first, clan.pickTheMostPowerfulOne());
        first.becomeDead();
        assertSame(second, clan.pickTheMostPowerfulOne());
        assertSame(second, clan.pickTheMostBrutalFreeOne());
    }

    @Test
    public void nobodyQualifiesWhenAllAreDeadOrJailed() {
        first.becomeDead();
        second.becomeArrested();
        third.becomeDead();
        assertNull(clan.pickTheMostPowerfulFreeOne());
        assertNull(clan.pickTheMostBrutalFreeOne());
        assertNull(clan.getSmartestFreeHero());
        // A jailed hero can still be a target, and null comes back only once all three heroes are
        // dead.
        assertSame(second, clan.pickTheMostPowerfulOne());
        second.becomeDead();
        assertNull(clan.pickTheMostPowerfulOne());
    }
}
