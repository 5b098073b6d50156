package rpg.extreme.extremeclasses.skills;

/**
 * Sanguijuela and SenderoHelado are ACTIVACION: their effect lasts duration seconds.
 */
public enum SkillType {
	/**
	 * Activa:Cuando se activa, cuando la usas se recarga el cooldown
	 * 
	 * Activacion: Cuando la usas se activa una habilidad durante un tiempo
	 * 
	 */
	
	ACTIVA, ACTIVACION, PASIVA

}
