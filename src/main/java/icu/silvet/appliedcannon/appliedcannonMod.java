/*
 * Empty class whose @Mod annotation registers the mod id appliedcannon with Forge.
 */
package icu.silvet.appliedcannon;

import net.minecraftforge.fml.common.Mod;

@Mod("appliedcannon")
public class appliedcannonMod
{
}
