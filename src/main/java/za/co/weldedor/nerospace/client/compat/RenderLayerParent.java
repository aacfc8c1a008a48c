package za.co.weldedor.nerospace.client.compat;

/**
 * Gives state layers access to the bridged model of the renderer they belong to.
 */
public interface RenderLayerParent<S extends LivingEntityRenderState, M extends EntityModel<S>> {

	/** @return The parent's bridged model */
	M stateModel();
}
