/*
 * Lets Create's schematicannon take required items from Applied Energistics 2 networks reached
 * through adjacent ME interfaces. After Create's findInventories runs, the code records the grid
 * node of each neighbouring interface (block or part). At the head of
 * grabItemsFromAttachedInventories it first serves the request from a private buffer, then tries
 * extraction from each recorded network. If the interface has a crafting card, it drives a
 * crafting job across repeated calls (calculate, submit, wait), and the crafted output lands in
 * the buffer for a later call. write/read persist that buffer, and appliedCannon$dropBuffer passes
 * it to Containers.m_18992_ when the block is removed.
 */
package icu.silvet.appliedcannon.mixin;

import appeng.api.config.Actionable;
import appeng.api.config.FuzzyMode;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.crafting.CalculationStrategy;
import appeng.api.networking.crafting.ICraftingLink;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.crafting.ICraftingRequester;
import appeng.api.networking.crafting.ICraftingService;
import appeng.api.networking.crafting.ICraftingSimulationRequester;
import appeng.api.networking.crafting.ICraftingSubmitResult;
import appeng.api.networking.security.IActionHost;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IStorageService;
import appeng.api.parts.IPartHost;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.storage.MEStorage;
import appeng.api.upgrades.IUpgradeableObject;
import appeng.blockentity.misc.InterfaceBlockEntity;
import appeng.core.definitions.AEItems;
import appeng.parts.misc.InterfacePart;

import com.google.common.collect.ImmutableSet;
import com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;

import icu.silvet.appliedcannon.access.IAE2CannonAccessor;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Future;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SchematicannonBlockEntity.class)
public class MixinSchematicannonAE2Integration implements IAE2CannonAccessor {

    /**
     * Holds crafted items delivered by AE2 for the cannon; the proxy requester fills it and the
     * extraction injection consumes it.
     */
    @Unique private ItemStack privateDeliveryBox = ItemStack.f_41583_;
    /**
     * Key of the item whose crafting is in progress; a request for a different key restarts the
     * whole crafting sequence.
     */
    @Unique private AEItemKey craftingTarget = null;
    /**
     * Pending AE2 plan calculation, polled on later extraction calls until it is done.
     */
    @Unique private Future<ICraftingPlan> calculationFuture = null;
    /**
     * Link of the submitted crafting job, kept until the job reports done or cancelled.
     */
    @Unique private ICraftingLink activeCraftingLink = null;
    /**
     * Maps each interface's grid node to the InterfaceBlockEntity or InterfacePart it came from,
     * which the crafting card check reads. Insertion order follows Direction.values(), so networks
     * are tried in that order.
     */
    @Unique private final LinkedHashMap<IGridNode, Object> connectedAENetworks = new LinkedHashMap<>();

    /**
     * Runs after Create's own save, so the buffer sits beside the cannon's data; client packets
     * never carry it.
     */
    @Inject(method = "write(Lnet/minecraft/nbt/CompoundTag;Z)V", at = @At("TAIL"), remap = false)
    private void savePrivateBuffer(CompoundTag compound, boolean clientPacket, CallbackInfo ci) {
        if (!clientPacket && !this.privateDeliveryBox.m_41619_()) {
            compound.m_128365_("AppliedCannon_Buffer", this.privateDeliveryBox.m_41739_(new CompoundTag()));
        }
    }

    /**
     * Restores the buffer from the same key, again only for non-client reads; an absent key leaves
     * the current buffer unchanged.
     */
    @Inject(method = "read(Lnet/minecraft/nbt/CompoundTag;Z)V", at = @At("TAIL"), remap = false)
    private void loadPrivateBuffer(CompoundTag compound, boolean clientPacket, CallbackInfo ci) {
        if (!clientPacket && compound.m_128441_("AppliedCannon_Buffer")) {
            this.privateDeliveryBox = ItemStack.m_41712_(compound.m_128469_("AppliedCannon_Buffer"));
        }
    }

    @Override
    public void appliedCannon$dropBuffer() {
        // The cast through Object lets the mixin treat itself as the block entity it is applied
        // to.
        BlockEntity self = (BlockEntity) (Object) this;
        Level level = self.m_58904_();

        // Acts only when the level exists, its f_46443_ flag is false and the buffer's m_41619_()
        // is false.
        if (level != null && !level.f_46443_ && !this.privateDeliveryBox.m_41619_()) {
            BlockPos pos = self.m_58899_();
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), this.privateDeliveryBox);
            this.privateDeliveryBox = ItemStack.f_41583_;
            // Any pending calculation or job is forgotten along with the buffer, so the next
            // request starts fresh.
            clearCraftingState();
        }
    }

    @Inject(method = "findInventories", at = @At("TAIL"), remap = false)
    private void injectAE2NetworkScanner(CallbackInfo ci) {
        BlockEntity cannon = (BlockEntity) (Object) this;
        // The map is rebuilt on every Create inventory scan, so interfaces that were removed or
        // disconnected drop out.
        this.connectedAENetworks.clear();

        for (Direction facing : Direction.values()) {
            if (cannon.m_58904_() == null) continue;
            // Looks at the block entity beside the cannon in each of the six directions.
            BlockEntity be = cannon.m_58904_().m_7702_(cannon.m_58899_().m_121945_(facing));
            if (be == null) continue;

            Object machineEntity = null;
            boolean isMeInterface = false;

            if (be instanceof InterfaceBlockEntity) {
                isMeInterface = true;
                machineEntity = be;
            } else if (be instanceof IPartHost partHost) {
                // For cable buses, only an InterfacePart on the side given by facing.m_122424_()
                // counts; other parts on that host are ignored.
                Object part = partHost.getPart(facing.m_122424_());
                if (part instanceof InterfacePart) {
                    isMeInterface = true;
                    machineEntity = part;
                }
            }

            // The node is read from the host on that same side and kept only if it belongs to a
            // grid.
            if (isMeInterface && be instanceof IInWorldGridNodeHost gridHost) {
                IGridNode node = gridHost.getGridNode(facing.m_122424_());
                if (node != null && node.getGrid() != null) {
                    this.connectedAENetworks.put(node, machineEntity);
                }
            }
        }
    }

    @Inject(method = "grabItemsFromAttachedInventories", at = @At("HEAD"), cancellable = true, remap = false)
    private void injectAE2Extraction(ItemRequirement.StackRequirement required, boolean simulate, CallbackInfoReturnable<Boolean> cir) {
        boolean isDamage = required.usage == ItemRequirement.ItemUseType.DAMAGE;
        boolean needReturn = false;
        // A DAMAGE requirement needs one tool, whatever the requested count; other requirements
        // need the requirement stack's m_41613_() count.
        long amountNeeded = isDamage ? 1L : required.stack.m_41613_();
        AEItemKey targetKey = AEItemKey.of(required.stack);
        BlockEntity cannon = (BlockEntity) (Object) this;
        Level level = cannon.m_58904_();

        if (!this.privateDeliveryBox.m_41619_()) {
            // A buffer that matches and holds enough answers the request at once. During
            // simulation it only reports success and changes nothing.
            if (required.matches(this.privateDeliveryBox) && this.privateDeliveryBox.m_41613_() >= amountNeeded) {
                if (!simulate) {
                    if (isDamage) {
                        // For tools, use adds one to m_41773_. Once that exceeds m_41776_, the
                        // buffer is reset to f_41583_.
                        this.privateDeliveryBox.m_41721_(this.privateDeliveryBox.m_41773_() + 1);
                        if (this.privateDeliveryBox.m_41773_() > this.privateDeliveryBox.m_41776_()) {
                            this.privateDeliveryBox = ItemStack.f_41583_;
                        }
                    } else {
                        this.privateDeliveryBox.m_41774_((int) amountNeeded);
                        if (this.privateDeliveryBox.m_41619_()) {
                            this.privateDeliveryBox = ItemStack.f_41583_;
                        }
                    }
                }
                cir.setReturnValue(true);
                return;
            }
            // The buffered item is not the one needed now, or too few; it has to be handed back
            needReturn = true;
        }

        // With no networks and nothing to hand back, Create proceeds alone. Otherwise the buffer
        // goes to Containers.m_18992_ at the cannon, and Create still runs because the loop below
        // is empty.
        if (this.connectedAENetworks.isEmpty()) {
            if (!needReturn) return;
            if (!this.privateDeliveryBox.m_41619_()) {
                Containers.m_18992_(level, cannon.m_58899_().m_123341_(), cannon.m_58899_().m_123342_(), cannon.m_58899_().m_123343_(), this.privateDeliveryBox);
                this.privateDeliveryBox = ItemStack.f_41583_;
            }
            needReturn = false;
        }

        // When no AE key was derived for the requirement, AE2 is skipped and Create's original
        // search runs.
        if (targetKey == null) return;

        Actionable action = simulate ? Actionable.SIMULATE : Actionable.MODULATE;
        for (Map.Entry<IGridNode, Object> entry : this.connectedAENetworks.entrySet()) {
            IGridNode node = entry.getKey();
            Object machine = entry.getValue();
            if (!node.isActive()) continue;

            // Both the action source and the crafting requests are attributed to the interface's
            // own grid node.
            IActionHost proxyHost = () -> node;
            IActionSource source = IActionSource.ofMachine(proxyHost);
            IGrid grid = node.getGrid();

            if (grid == null) continue;
            IStorageService storageService = grid.getService(IStorageService.class);
            if (storageService == null) {
                if (!needReturn) continue;
                if (!this.privateDeliveryBox.m_41619_()) {
                    Containers.m_18992_(level, cannon.m_58899_().m_123341_(), cannon.m_58899_().m_123342_(), cannon.m_58899_().m_123343_(), this.privateDeliveryBox);
                }
                needReturn = false;
            } else {
                if (needReturn) {
                    // The mismatched buffer goes back into the first network with storage, always
                    // with MODULATE. Whatever does not fit is handed to Containers.m_18992_ by
                    // safeInsert.
                    safeInsert(storageService.getInventory(), this.privateDeliveryBox, Actionable.MODULATE, source, level, cannon);
                    this.privateDeliveryBox = ItemStack.f_41583_;
                    needReturn = false;
                }
            }

            MEStorage globalStorage = storageService.getInventory();

            AEItemKey foundToolKey = null;

            if (isDamage) {
                // Any damage level of the tool is acceptable
                Collection<Object2LongMap.Entry<AEKey>> fuzzyResults = globalStorage.getAvailableStacks().findFuzzy(targetKey, FuzzyMode.IGNORE_ALL);

                for (Map.Entry<AEKey, Long> stack : fuzzyResults) {
                    AEKey resultKey = stack.getKey();
                    if (resultKey instanceof AEItemKey itemKey) {
                        ItemStack testStack = itemKey.toStack();
                        if (required.matches(testStack) && testStack.m_41763_()) {
                            foundToolKey = itemKey;
                            break;
                        }
                    }
                }
            }

            long extracted = 0L;
            if (foundToolKey != null) {
                extracted = globalStorage.extract(foundToolKey, amountNeeded, action, source);
            } else {
                extracted = globalStorage.extract(targetKey, amountNeeded, action, source);
            }

            // Full success ends the request. A partial result never counts; for example, needing
            // 10 and getting 4 fails.
            if (extracted >= amountNeeded) {
                if (foundToolKey != null && !simulate) {
                    // Return the used tool with one more point of damage unless it broke
                    ItemStack toolStack = foundToolKey.toStack();
                    // The extracted tool is replaced by a copy with one more point of m_41773_. It
                    // is inserted back only while m_41773_ stays at or below m_41776_.
                    toolStack.m_41721_(toolStack.m_41773_() + 1);
                    if (toolStack.m_41773_() <= toolStack.m_41776_()) {
                        safeInsert(globalStorage, toolStack, action, source, level, cannon);
                    }
                }
                cir.setReturnValue(true);
                return;
            }
            // A partial extraction is put back so the network loses nothing. In the 10/4 example
            // the 4 return and crafting is asked for 6.
            if (!simulate && extracted > 0) globalStorage.insert(targetKey, extracted, action, source);

            ICraftingService craftingService = grid.getService(ICraftingService.class);
            if (craftingService == null) continue;

            long missingAmount = amountNeeded - extracted;

            // Crafting is tried only if the originating interface has a crafting card installed
            // and the network can craft the target key.
            if (machine instanceof IUpgradeableObject upgradeable && upgradeable.getUpgrades().isInstalled(AEItems.CRAFTING_CARD) && craftingService.isCraftable(targetKey)) {
                // Crafted results are delivered into the private buffer, up to one stack
                ICraftingRequester proxyRequester = new ICraftingRequester() {
                    @Override public IGridNode getActionableNode() { return node; }
                    @Override
                    public long insertCraftedItems(ICraftingLink link, AEKey what, long amount, Actionable mode) {
                        if (what instanceof AEItemKey itemKey) {
                            if (privateDeliveryBox.m_41619_() || itemKey.matches(privateDeliveryBox)) {
                                int currentCount = privateDeliveryBox.m_41619_() ? 0 : privateDeliveryBox.m_41613_();
                                int maxStackSize = itemKey.getItem().m_41459_();
                                int spaceLeft = maxStackSize - currentCount;

                                if (spaceLeft <= 0) return 0L;

                                long toAccept = Math.min(amount, spaceLeft);
                                if (mode == Actionable.MODULATE) {
                                    if (privateDeliveryBox.m_41619_()) {
                                        privateDeliveryBox = itemKey.toStack((int) toAccept);
                                    } else {
                                        privateDeliveryBox.m_41769_((int) toAccept);
                                    }
                                }
                                return toAccept;
                            }
                        }
                        return 0L;
                    }
                    @Override public void jobStateChange(ICraftingLink link) {}
                    // No jobs are reported back; the active link is tracked in activeCraftingLink
                    // instead.
                    @Override public ImmutableSet<ICraftingLink> getRequestedJobs() { return ImmutableSet.of(); }
                };

                // A new target abandons earlier crafting state and starts a calculation. false is
                // returned because the item is not yet available.
                if (!targetKey.equals(this.craftingTarget)) {
                    clearCraftingState();
                    this.craftingTarget = targetKey;
                    ICraftingSimulationRequester simRequester = () -> source;
                    // The calculation covers only the missing amount, for example 6 in the 10/4
                    // case.
                    this.calculationFuture = craftingService.beginCraftingCalculation(level, simRequester, targetKey, missingAmount, CalculationStrategy.REPORT_MISSING_ITEMS);
                    cir.setReturnValue(false);
                    return;
                } else if (this.calculationFuture != null) {
                    // While the calculation runs, each call returns false and the cannon keeps
                    // waiting.
                    if (!this.calculationFuture.isDone()) {
                        cir.setReturnValue(false);
                        return;
                    }
                    try {
                        ICraftingPlan plan = this.calculationFuture.get();
                        this.calculationFuture = null;
                        // A plan marked as a simulation is not submitted. The state is cleared so
                        // a later call calculates again.
                        if (plan.simulation()) {
                            clearCraftingState();
                            cir.setReturnValue(false);
                            return;
                        }
                        // The proxy requester receives the crafted items, so they arrive in the
                        // buffer and the buffer branch serves them on a later call.
                        ICraftingSubmitResult submitResult = craftingService.submitJob(plan, proxyRequester, null, false, source);
                        if (submitResult.successful()) {
                            this.activeCraftingLink = submitResult.link();
                        } else {
                            clearCraftingState();
                        }
                    } catch (Exception e) {
                        // A failed or interrupted get() resets the state, so the next call
                        // recalculates.
                        clearCraftingState();
                    }
                    cir.setReturnValue(false);
                    return;
                } else if (this.activeCraftingLink != null) {
                    // While the job runs, the request keeps failing. When the job is done or
                    // cancelled, the state clears, so a later call reads the buffer or starts
                    // over.
                    if (this.activeCraftingLink.isDone() || this.activeCraftingLink.isCanceled()) {
                        clearCraftingState();
                    }
                    cir.setReturnValue(false);
                    return;
                }
            }
        }
    }

    @Unique
    private void clearCraftingState() {
        this.craftingTarget = null;
        this.calculationFuture = null;
        this.activeCraftingLink = null;
    }

    @Unique
    private void safeInsert(MEStorage meStorage, ItemStack itemStack, Actionable actionable, IActionSource iActionSource, Level level, BlockEntity cannon) {
        // Inserts the whole count and computes what was refused. Under MODULATE the given stack is
        // mutated to that remainder, and any remainder goes to Containers.m_18992_. For example,
        // inserting 64 with 50 accepted leaves 14.
        long failedToInsert = itemStack.m_41613_() - meStorage.insert(AEItemKey.of(itemStack), itemStack.m_41613_(), actionable, iActionSource);
        if (actionable == Actionable.MODULATE) {
            itemStack.m_41764_((int) failedToInsert);
            if (failedToInsert > 0) {
                Containers.m_18992_(level, cannon.m_58899_().m_123341_(), cannon.m_58899_().m_123342_(), cannon.m_58899_().m_123343_(), itemStack);
            }
        }
    }
}
