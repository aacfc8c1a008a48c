// Stand-in for Minecraft's InteractionResult (not served by any registry), written from the mod's callers.
package net.minecraft.world;

/**
 * The outcome of a use or interaction. Success-type results consume the action; PASS lets the
 * next handler try; TRY_WITH_EMPTY_HAND asks the caller to retry the block as if the hand were empty.
 */
public sealed interface InteractionResult {
    Success SUCCESS = new Success(SwingSource.CLIENT);
    Success SUCCESS_SERVER = new Success(SwingSource.SERVER);
    Success CONSUME = new Success(SwingSource.NONE);
    Fail FAIL = new Fail();
    Pass PASS = new Pass();
    TryEmptyHandInteraction TRY_WITH_EMPTY_HAND = new TryEmptyHandInteraction();


    /** Who swings the arm for a success. */
    enum SwingSource {
        NONE, CLIENT, SERVER
    }

    record Success(SwingSource swingSource) implements InteractionResult {
    }

    record Fail() implements InteractionResult {
    }

    record Pass() implements InteractionResult {
    }

    record TryEmptyHandInteraction() implements InteractionResult {
    }
}
