package com.lanralor.common;

import java.util.Random;

/**
 * The results of the game stickers: a dice throw and a rock-paper-scissors hand.
 */
public final class GameRandom {
    private static final Random RANDOM = new Random();

    private GameRandom() {
    }

    /** 1 to 6. */
    public static int randomDice() {
        return RANDOM.nextInt(6) + 1;
    }

    /** 1 to 3. */
    public static int randomGuess() {
        return RANDOM.nextInt(3) + 1;
    }
}
