package za.co.weldedor.nerospace.block.light;

/**
 * Implemented by a block-light engine that carries an absorber index.
 */
public interface NyxIndexHolder {
    /**
     * Callers change the returned index in place, as RelightBench does when it adds absorbers.
     */
    NyxLightIndex nerospace$nyxIndex();
}
