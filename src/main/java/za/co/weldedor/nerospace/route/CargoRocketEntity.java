/*
 * A separate rocket type that adds nothing of its own: the constructor passes the entity type and
 * level straight to RocketEntity.
 */
package za.co.weldedor.nerospace.route;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerospace.rocket.RocketEntity;

/**
 * A cargo rocket: a rocket that flies a cargo route uncrewed. It seats nobody and is never sent
 * home as a station visitor.
 */
public class CargoRocketEntity extends RocketEntity {

    public CargoRocketEntity(EntityType<? extends CargoRocketEntity> type, Level level) {
        super(type, level);
    }
}
