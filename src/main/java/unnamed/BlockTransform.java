package unnamed;

/**
 * One round of a block transform that mixes its state in place.
 */
public interface BlockTransform {
    void applyRound(byte[] input, byte[] output);
}
