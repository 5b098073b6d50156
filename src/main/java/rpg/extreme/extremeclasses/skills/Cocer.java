/*
 * Active skill that swaps a single raw food item in the caster's hand for the material named by
 * its matching Cookable entry. useSkill checks the cooldown, then for an empty hand, then the
 * cookable type, then a stack size of one. Only a successful swap records lastUse and registers
 * the cooldown, and no power cost is charged.
 */
package rpg.extreme.extremeclasses.skills;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import rpg.extreme.extremeclasses.players.PlayerData;

public class Cocer extends Skill {

	public Cocer(){
		name = "Cocer";
		type = SkillType.ACTIVA;
		color = 0x646432;
	}
	
	/**
	 * Copies only the name, type, level, cooldown and plugin; cost, range and value keep their
	 * defaults in the copy.
	 */
	public Cocer(Cocer s) {
		name = s.getName();
		type = s.getType();
		color = 0x646432;
		level = s.getLevel();
		coolDown = s.getCoolDown();
		plugin = s.getPlugin();
	}

	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		Cocer s = new Cocer(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if(!haveCoolDown()){
			ItemStack item = caster.getItemInHand();
			if(!item.getType().equals(Material.AIR)){
				if(isCookable(item.getType())){
					// Stacks larger than one are refused rather than split, because the hand is
					// replaced by a new stack of one.
					if(item.getAmount() == 1){
						for(Cookable c : Cookable.values()){
							// Matching is by name, so a Cookable entry applies only when its
							// constant name equals the Material name exactly.
							if(item.getType().toString().equals(c.toString())){
								caster.setItemInHand(new ItemStack(Material.getMaterial(c.getValue())));
								lastUse = System.currentTimeMillis();
								plugin.addSkillOnCooldown(this);
							}
						}
					}else{
						caster.sendMessage("Solo puedes cocinar una unidad!");
					}
				}else{
					caster.sendMessage("No puedes cocinar este objeto!");
				}
			}else{
				caster.sendMessage("Tus manos no son comestibles...");
			}
		}else{
			caster.sendMessage("A "+name+" le quedan "+(coolDown-((System.currentTimeMillis() - lastUse) / 1000))+" segundos de cooldown.");
		}
	}
	
	/**
	 * Checks only these five Cookable constants by name, so any other Cookable entry is rejected
	 * here before useSkill's loop can reach it.
	 */
	private boolean isCookable(Material m){
		if(m.toString().equals(Cookable.POTATO.toString()) || m.toString().equals(Cookable.RAW_CHICKEN.toString()) || m.toString().equals(Cookable.RAW_BEEF.toString())
				|| m.toString().equals(Cookable.PORK.toString()) || m.toString().equals(Cookable.RAW_FISH.toString())){
			return true;
		}			
		return false;
	}

	@Override
	public String[] getInfo() {
		String[] info = new String[5];
		info[0] = ChatColor.DARK_PURPLE+name;
		info[1] = ChatColor.DARK_AQUA+"Nivel:"+ChatColor.WHITE+" "+level;
		info[2] = ChatColor.DARK_AQUA+"Cooldown: "+ChatColor.WHITE+coolDown;
		// The description is split across info[3] and info[4], so the array size must stay at
		// five.
		info[3] = ChatColor.DARK_AQUA+"Descripcion: "+ChatColor.WHITE+"Cocina la comida que tienes ";
		info[4] = ChatColor.WHITE+"en la mano";
		return info;
	}
}
