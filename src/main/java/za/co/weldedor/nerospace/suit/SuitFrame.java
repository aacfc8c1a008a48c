/*
 * Defines four suit frame tiers holding battery, slot counts, a toughness bonus and knockback
 * resistance, with helpers for per-piece armor and module slots that carry tier exceptions.
 */
package za.co.weldedor.nerospace.suit;

public enum SuitFrame {
    MK1(50_000,0,0,1,0,0.0f), MK2(100_000,1,1,2,0,0.0f),
    MK3(250_000,1,2,2,1,0.0f), MK4(500_000,1,2,3,2,0.1f);
    public final int battery, weaveSlots, liningSlots, moduleSlots, toughnessBonus; public final float knockbackResistance;
    SuitFrame(int battery,int weave,int lining,int module,int toughness,float knockback){ this.battery=battery; weaveSlots=weave; liningSlots=lining; moduleSlots=module; toughnessBonus=toughness; knockbackResistance=knockback; }
    /**
     * Out-of-range indexes fall back to MK1.
     */
    public static SuitFrame byOrdinal(int index){ SuitFrame[] values=values(); return index<0||index>=values.length?MK1:values[index]; }
    /**
     * MK3 chest pieces get 3 module slots instead of 2.
     */
    public int moduleSlots(SuitPiece piece){ return this==MK3 && piece==SuitPiece.CHEST ? 3 : moduleSlots; }
    public int armor(SuitPiece piece){ return this==MK1 ? switch(piece){case HELMET->3; case CHEST->7; case LEGS->6; case BOOTS->3;} :
        switch(piece){case HELMET->4; case CHEST->8; case LEGS->6; case BOOTS->4;}; }
    /**
     * MK4 gives 2.0 plus its bonus of 2, which is 4.0.
     */
    public float toughness(){ return this==MK1?1.5f:2.0f+toughnessBonus; }
    public int durabilityMultiplier(){ return this==MK1?28:36; }
}
