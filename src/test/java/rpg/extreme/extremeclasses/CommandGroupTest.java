/*
 * Exercises the /group command: invitations, confirm and cancel, the five-member limit, list, msg,
 * removeMember, leaving with leadership handed on, and dissolution. The shared-exp test kills a
 * custom mob, so prepare sets up a zombie region at level 1 for it. Messages are read back through
 * run for the sender and said(player, index) for other players. Member names appear in lowercase
 * in group messages.
 */
package rpg.extreme.extremeclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.Test;

import standin.Entities.PlayerImpl;

public class CommandGroupTest extends ServerFixture {

    @Override
    protected void prepare() throws Exception {
        zombieRegion(1);
    }

    /**
     * Joins the player if they are not online yet, has alex invite them, then returns the
     * invitee's reply to /group confirm. alex is therefore always the inviter and, until he
     * leaves, the leader.
     */
    private String invite(String name) {
        if (server.getPlayer(name) == null) {
            server.join(name);
        }
        run(alex, "/group addMember " + name);
        return run(player(name), "/group confirm");
    }

    private PlayerImpl player(String name) {
        return (PlayerImpl) server.getPlayer(name);
    }

    // Job 23: an invitation confirmed makes or joins the group, a cancelled one does not; a full group refuses.
    @Test
    public void invitationConfirmedMakesOrJoinsGroup() {
        PlayerImpl bea = server.join("Bea");
        assertEquals("Has invitado a Bea a unirse a tu grupo\n", run(alex, "/group addMember Bea"));
        assertEquals("Alex te ha invitado a unirte a su grupo.\n"
                + "Escribe /group confirm para aceptar o /group cancel para rechazar\n", said(bea, 0));
        assertEquals("Te has unido al grupo de alex\n", run(bea, "/group confirm"));
        // The first confirmed invitation creates the group, and only then is the leader told.
        assertEquals("Has creado un grupo con bea\n", said(alex, alex.messages.size() - 1));
        PlayerImpl carl = server.join("Carl");
        run(alex, "/group addMember Car"); // issue 16 item 2: a part of the name reaches the invited player
        assertEquals("Has rechazado la solicitud de grupo de alex\n", run(carl, "/group cancel"));
        assertEquals("Carl ha rechazado tu solicitud de grupo\n", said(alex, alex.messages.size() - 1));
        assertEquals("No tienes ninguna solicitud de grupo pendiente.\n", run(carl, "/group confirm"));
        // A cancelled invitation leaves the invitee without a group name.
        assertEquals(null, plugin.getPlayersDataHandler().getPlayerData(carl).getNombreGrupo());
        // Joining a group that already exists broadcasts the arrival to the members already in it.
        assertEquals("carl se ha unido al grupo\n", invite("Carl"));
        assertEquals("carl se ha unido al grupo\n", said(bea, bea.messages.size() - 1));
        assertEquals("alex", plugin.getPlayersDataHandler().getPlayerData(carl).getNombreGrupo());
        invite("Dan");
        invite("Eve");
        // alex, Bea, Carl, Dan and Eve fill the five places, so Fay's confirm is refused. Both Fay
        // and the leader are told, and Fay stays without a group.
        assertEquals("El grupo de alex esta lleno!\n", invite("Fay"));
        assertEquals("No puedes añadir al grupo a fay porque el grupo esta lleno! (Tamaño max: 5)\n",
                said(alex, alex.messages.size() - 1));
        assertEquals(null, plugin.getPlayersDataHandler().getPlayerData(player("Fay")).getNombreGrupo());
        // issue 16 item 7: the invited player may refuse once the leader has gone
        run(alex, "/group addMember Fay");
        server.quit(alex);
        // After the leader has quit, the refusal reply still names him.
        assertEquals("Has rechazado la solicitud de grupo de alex\n", run(player("Fay"), "/group cancel"));
    }

    // Job 24: list (issue 7 item 4), msg, removeMember, let handing the group on or dissolving it, help.
    @Test
    public void listMsgRemoveLetAndHelp() {
        invite("Bea");
        PlayerImpl bea = player("Bea");
        assertEquals("alex\nbea\n", run(alex, "/group list"));
        invite("Carl");
        PlayerImpl carl = player("Carl");
        // The counts are recorded so that said reads the first message after the broadcast. The
        // sender also gets the message, which ends with a trailing space.
        int a = alex.messages.size(), c = carl.messages.size();
        String msg = "Bea -> hola a todos \n";
        assertEquals(msg, run(bea, "/group msg hola a todos"));
        assertEquals(msg + msg, said(alex, a) + said(carl, c));
        assertEquals("No eres el lider del grupo!\n", run(bea, "/group removeMember Carl"));
        c = carl.messages.size();
        assertEquals("Has abandonado el grupo\n", run(alex, "/group let"));
        // When the leader leaves, leadership passes to Bea, the first member to join.
        assertEquals("alex ha abandonado el grupo. bea es ahora el lider del grupo\n", said(carl, c));
        assertEquals("bea\ncarl\n", run(carl, "/group list"));
        // Removing Carl leaves only Bea, so the group dissolves, and the leader gets both lines.
        assertEquals("carl ha abandonado el grupo\nTu grupo se ha disuelto\n", run(bea, "/group removeMember Carl"));
        assertEquals("Has abandonado el grupo\n", said(carl, carl.messages.size() - 1));
        assertEquals("No estas en ningun grupo!\n", run(carl, "/group list"));
        invite("Bea");
        // A leader leaving a two-member group dissolves it instead of handing it on.
        assertEquals("Tu grupo se ha disuelto\n", run(alex, "/group let"));
        assertEquals("No estas en ningun grupo!\n", run(bea, "/group list"));
        assertEquals("/group addMember <nombreJugador>: Manda una solicitud de grupo al jugador\n"
                + "/group removeMember <nombreJugador>: Expulsa al jugador de tu grupo\n"
                + "/group let: Abandona tu grupo actual\n/group list: Lista los miembros de tu grupo\n"
                + "/group msg <Mensaje>:  Manda un mensaje a los miembros de tu grupo\n", run(alex, "/group help"));
    }

    // Jobs 23-24: refusals (unknown player, self, pending request, not the leader, not a member, no group).
    @Test
    public void refusals() {
        PlayerImpl bea = server.join("Bea");
        String noGroup = "No estas en ningun grupo!\n";
        // Seven refusals are concatenated in order while alex has no group and no request.
        // Inviting himself is answered as an unknown player.
        assertEquals(noGroup + noGroup + noGroup + "No existe el jugador Zed\nNo existe el jugador Alex\n"
                + "No tienes ninguna solicitud de grupo pendiente.\nNo tienes ninguna solicitud de grupo pendiente.\n",
                run(alex, "/group let") + run(alex, "/group msg hola") + run(alex, "/group removeMember Bea")
                        + run(alex, "/group addMember Zed") + run(alex, "/group addMember Alex")
                        + run(alex, "/group confirm") + run(alex, "/group cancel"));
        run(alex, "/group addMember Bea");
        assertEquals("Bea ya tiene una solicitud de grupo pendiente\n", run(alex, "/group addMember Bea"));
        run(bea, "/group confirm");
        PlayerImpl carl = server.join("Carl");
        // A non-leader trying to invite is refused with this message; its ending differs from the
        // removeMember refusal.
        assertEquals("No eres el lider del grupo..\n", run(bea, "/group addMember Carl"));
        assertEquals("Carl no esta en tu grupo!\n", run(alex, "/group removeMember Carl"));
        run(carl, "/group addMember Bea");
        // Carl, who has no group, invites Bea, who already belongs to alex's group. Her confirm is
        // refused and her group name stays "alex".
        assertEquals("Ya estas en un grupo. Tienes que abandonarlo primero\n", run(bea, "/group confirm"));
        assertEquals("alex", plugin.getPlayersDataHandler().getPlayerData(bea).getNombreGrupo());
    }

    // Job 25: the exp of a custom mob killed by a group member is shared among the group.
    @Test
    public void groupSharesCustomMobExp() {
        invite("Bea");
        PlayerImpl bea = player("Bea");
        // Spawned inside the level-1 zombie region, the mob gets the level-prefixed custom name.
        LivingEntity mob = spawnNaturally(EntityType.ZOMBIE, 10, 64, 10);
        assertTrue(mob.getCustomName().startsWith("[1]Zombi"));
        int b = bea.messages.size();
        // Hits of 1 damage repeat until the mob dies, capped at 100 so the loop cannot run
        // forever.
        for (int i = 0; i < 100 && !mob.isDead(); i++) {
            server.damage(bea, mob, DamageCause.ENTITY_ATTACK, 1);
        }
        // Each member receives the full 12 exp, not a split of it.
        assertEquals("Has recibido 12 de experiencia del grupo.\n", said(bea, b));
        assertEquals("Has recibido 12 de experiencia del grupo.\n", said(alex, alex.messages.size() - 1));
        assertEquals(12, plugin.getPlayersDataHandler().getPlayerData(alex).getExp(), 0.001);
        assertEquals(12, plugin.getPlayersDataHandler().getPlayerData(bea).getExp(), 0.001);
    }
}
