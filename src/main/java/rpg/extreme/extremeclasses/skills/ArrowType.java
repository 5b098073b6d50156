/*
 * Enumerates three arrow kinds as bare constants with no attached data.
 */
package rpg.extreme.extremeclasses.skills;

public enum ArrowType {
    FUEGO
    ,HIELO
    ,TELETRANSPORTADORA
}
