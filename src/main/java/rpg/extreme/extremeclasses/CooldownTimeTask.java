/*
 * Holds recently used skills and, every 20 ticks, shows how much of each cooldown remains through
 * the durability of the matching hotbar item, dropping a skill once its cooldown has passed.
 * Skills enter through addSkillOnCooldown, and the constructor schedules the repeating task.
 */
package rpg.extreme.extremeclasses;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.skills.Skill;

public class CooldownTimeTask{
    
    private final ExtremeClasses plugin;
    private ArrayList<Skill> skillsEnCooldown;
    private PlayerData pData;
    private Player p;
    
    public CooldownTimeTask(ExtremeClasses plugin){
        this.plugin = plugin;
        skillsEnCooldown = new ArrayList<Skill>();
        discountCooldownTimeTask();
                
    }
    
    public void discountCooldownTimeTask(){
        plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin,new Runnable(){
            
            public void run(){
                Iterator<Skill> itr = skillsEnCooldown.iterator();
                while(itr.hasNext()){
                    Skill s = itr.next();
                    pData = s.getCasterData();
                    p = s.getCaster();
                    // Hotbar item durability shows the remaining cooldown
                    double porcentaje = 100L*((System.currentTimeMillis()-s.getLastUse())/1000L)/s.getCoolDown()/100.0;
                    short newDurability = (short)((1-porcentaje)*Material.LEATHER_CHESTPLATE.getMaxDurability());
                    // Scans the nine hotbar slots and updates every slot bound to this skill's
                    // name.
                    for(int i = 0; i<9; i++)
                        if(s.getName().equals(pData.getSkillHotkey(i))){
                            try{
                                // An empty slot yields a null item, and the exception is caught so
                                // that slot is skipped.
                                p.getInventory().getItem(i).setDurability(newDurability);
                            }catch(NullPointerException ex){
                                
                            }
                        }
                    // Removal goes through the iterator so the list can shrink during the loop.
                    if(((System.currentTimeMillis()-s.getLastUse())/1000L) >= s.getCoolDown())
                        itr.remove();
                }
            }
            
            
        },0L,20L);
    }
    
    public void addSkillOnCooldown(Skill s){
        skillsEnCooldown.add(s);
    }
}
