/*
 * Shows every bank the repository lists and, as a second mode, the export files that can be
 * imported. init picks one of two widget layouts from showingImportList, and each action sets the
 * mode fields and calls rebuildWidgets, which reruns init to reload the list from disk and lay out
 * the buttons again. extractRenderState then draws labels for whichever list init last loaded, on
 * the same 24-pixel rows from y 30, so text lines up with its buttons. The active bank is changed
 * in memory and saved through the bank manager; other banks go through the repository's load,
 * save, delete, export and import calls.
 */
package dev.bradevio.client.gui;

import dev.bradevio.BradevioCore;
import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.data.MemoryBank;
import dev.bradevio.data.MemoryBankId;
import dev.bradevio.persistence.MemoryBankRepository;
import dev.bradevio.persistence.schema.ManifestFile;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * List view of every memory bank known to the repository. Each row shows the
 * bank's display name; the active bank is highlighted. Per-row actions:
 * Rename, Delete (not offered for the active bank), Export. Bottom row: Import
 * (opens a submenu listing every exported file) and "Ignore Zones...".
 *
 * <p>Active-bank CRUD operates directly through {@link ActiveBankManager}.
 * Cross-bank operations (renaming a non-active bank) load the target
 * {@link MemoryBank} from disk, mutate it, and save it back via
 * {@link MemoryBankRepository}.
 */
public final class MemoryBankManagerScreen extends Screen {

    private final ActiveBankManager bankManager;
    private final Screen parent;

    /**
     * Filled by initBankList so rendering doesn't read the manifest every frame; stays empty if
     * that read fails.
     */
    private List<ManifestFile.BankSummary> banks = List.of();
    /**
     * Id of the row showing an edit box instead of a label, or null. Opening a rename clears
     * confirmingDeleteBankId and arming a delete clears this, so at most one row is in either
     * mode.
     */
    private String renamingBankId;
    private EditBox renameBox;
    /**
     * Delete takes two clicks: the first stores the row's id here and relabels its button, the
     * second click on that rebuilt button deletes.
     */
    private String confirmingDeleteBankId;
    private boolean showingImportList;
    private List<Path> exportFiles = List.of();
    /**
     * File name from the last successful export, shown under the list; null hides it. Cleared when
     * an export fails or the import list opens.
     */
    private String statusMessage;

    public MemoryBankManagerScreen(ActiveBankManager bankManager, Screen parent) {
        super(Component.translatable("screen.bradevio.bank_manager.title"));
        this.bankManager = bankManager;
        this.parent = parent;
    }

    @Override
    protected void init() {
        if (showingImportList) {
            initImportList();
        } else {
            initBankList();
        }
    }

    private void initBankList() {
        banks = loadBanks();

        int y = 30;
        for (ManifestFile.BankSummary summary : banks) {
            // Compared per row against the bank manager's current bank, so the active row changes
            // if the active bank does.
            boolean active = bankManager.activeBank() != null
                && bankManager.activeBank().id().value().equals(summary.bankId);
            // The row being renamed swaps its rename button for an edit box plus a done button in
            // the same slot.
            if (summary.bankId.equals(renamingBankId)) {
                renameBox = new EditBox(font, 8, y, 180, 18, Component.translatable("screen.bradevio.bank_manager.rename"));
                renameBox.setMaxLength(64);
                renameBox.setValue(summary.displayName);
                addRenderableWidget(renameBox);
                setInitialFocus(renameBox);
                addRenderableWidget(Button.builder(Component.translatable("gui.done"),
                    b -> confirmRename(summary)
                ).bounds(192, y, 46, 18).build());
            } else {
                addRenderableWidget(Button.builder(
                    Component.translatable("screen.bradevio.bank_manager.rename_button"),
                    b -> { renamingBankId = summary.bankId; confirmingDeleteBankId = null; rebuildWidgets(); }
                ).bounds(192, y, 46, 18).build());
            }
            addRenderableWidget(Button.builder(
                Component.translatable("screen.bradevio.bank_manager.export_button"),
                b -> exportBank(summary)
            ).bounds(242, y, 46, 18).build());
            // The active bank is never offered a delete button, so it can only be removed while
            // another bank is active.
            if (!active) {
                boolean confirming = summary.bankId.equals(confirmingDeleteBankId);
                Component label = Component.translatable(confirming
                    ? "screen.bradevio.bank_manager.delete_confirm"
                    : "screen.bradevio.bank_manager.delete_button");
                addRenderableWidget(Button.builder(label, b -> {
                    // confirming is fixed when the button is built, and since every click rebuilds
                    // the widgets, it always reflects the current confirm state.
                    if (confirming) {
                        deleteBank(summary);
                    } else {
                        confirmingDeleteBankId = summary.bankId;
                        renamingBankId = null;
                        rebuildWidgets();
                    }
                }).bounds(292, y, 46, 18).build());
            }
            y += 24;
        }

        addRenderableWidget(Button.builder(
            Component.translatable("screen.bradevio.bank_manager.import_button"),
            b -> { showingImportList = true; statusMessage = null; rebuildWidgets(); }
        ).bounds(8, height - 30, 90, 20).build());

        addRenderableWidget(Button.builder(
            Component.translatable("screen.bradevio.bank_manager.ignore_zones_button"),
            b -> DeferredScreenOpen.request(() -> new IgnoreZonesScreen(bankManager, this))
        ).bounds(width - 98, height - 30, 90, 20).build());

        addRenderableWidget(Button.builder(
            Component.translatable("gui.done"),
            b -> DeferredScreenOpen.request(() -> parent)
        ).bounds(width / 2 - 50, height - 30, 100, 20).build());
    }

    private void initImportList() {
        exportFiles = loadExportFiles();
        int y = 30;
        for (Path file : exportFiles) {
            addRenderableWidget(Button.builder(
                Component.translatable("screen.bradevio.bank_manager.import_button"),
                b -> importFile(file)
            ).bounds(width - 66, y, 58, 18).build());
            y += 24;
        }
        addRenderableWidget(Button.builder(
            Component.translatable("gui.back"),
            b -> { showingImportList = false; rebuildWidgets(); }
        ).bounds(width / 2 - 50, height - 30, 100, 20).build());
    }

    private List<ManifestFile.BankSummary> loadBanks() {
        try {
            return new ArrayList<>(bankManager.repository().listBanks());
        } catch (IOException e) {
            BradevioCore.LOGGER.warn("Failed to read memory bank manifest for the bank manager screen", e);
            return List.of();
        }
    }

    private List<Path> loadExportFiles() {
        try {
            return bankManager.repository().listExportFiles();
        } catch (IOException e) {
            BradevioCore.LOGGER.warn("Failed to list exported memory banks", e);
            return List.of();
        }
    }

    private void confirmRename(ManifestFile.BankSummary summary) {
        // renamingBankId is cleared before any check so every path closes the edit box; an empty
        // or whitespace-only name cancels without saving.
        String newName = renameBox.getValue().trim();
        renamingBankId = null;
        if (newName.isEmpty()) { rebuildWidgets(); return; }

        MemoryBankRepository repository = bankManager.repository();
        MemoryBank activeBank = bankManager.activeBank();
        // The active bank is renamed on the object the bank manager holds; any other bank is
        // loaded from disk, renamed and written back, and a failed load or save only logs a
        // warning before the list reloads.
        if (activeBank != null && activeBank.id().value().equals(summary.bankId)) {
            activeBank.setDisplayName(newName);
            bankManager.save();
        } else {
            try {
                MemoryBank bank = repository.load(new MemoryBankId(summary.bankId));
                bank.setDisplayName(newName);
                repository.save(bank);
            } catch (IOException e) {
                BradevioCore.LOGGER.warn("Failed to rename memory bank {}", summary.bankId, e);
            }
        }
        rebuildWidgets();
    }

    private void deleteBank(ManifestFile.BankSummary summary) {
        // Cleared first so the row leaves confirm mode even when the delete throws.
        confirmingDeleteBankId = null;
        try {
            bankManager.repository().delete(new MemoryBankId(summary.bankId));
        } catch (IOException e) {
            BradevioCore.LOGGER.warn("Failed to delete memory bank {}", summary.bankId, e);
        }
        rebuildWidgets();
    }

    private void exportBank(ManifestFile.BankSummary summary) {
        MemoryBankRepository repository = bankManager.repository();
        MemoryBank activeBank = bankManager.activeBank();
        try {
            // The active bank is exported from the object in memory, not reloaded from disk; other
            // banks are loaded by id first.
            MemoryBank bank = (activeBank != null && activeBank.id().value().equals(summary.bankId))
                ? activeBank
                : repository.load(new MemoryBankId(summary.bankId));
            Path target = repository.export(bank);
            // Only the file name is kept, and it is drawn through a translatable message at the
            // bottom of the bank list.
            statusMessage = target.getFileName().toString();
        } catch (IOException e) {
            BradevioCore.LOGGER.warn("Failed to export memory bank {}", summary.bankId, e);
            statusMessage = null;
        }
    }

    private void importFile(Path file) {
        try {
            // The file is read into a bank and then saved through the repository; a failure only
            // logs, and either way the screen returns to the bank list, whose rebuild reloads the
            // manifest.
            MemoryBank imported = bankManager.repository().importFrom(file);
            bankManager.repository().save(imported);
        } catch (IOException e) {
            BradevioCore.LOGGER.warn("Failed to import memory bank from {}", file, e);
        }
        showingImportList = false;
        rebuildWidgets();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        BradevioTheme.panel(graphics, 4, 24, width - 8, height - 64);

        // Stripe count follows the current mode so the backgrounds match whichever rows init
        // built.
        int rowCount = showingImportList ? exportFiles.size() : banks.size();
        int stripeY = 30;
        for (int i = 0; i < rowCount; i++) {
            BradevioTheme.rowBackground(graphics, 8, stripeY, width - 16, 20, i % 2 == 0);
            stripeY += 24;
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        BradevioTheme.title(graphics, font, this.title, 8, 4);

        if (showingImportList) {
            if (exportFiles.isEmpty()) {
                graphics.text(font, Component.translatable("screen.bradevio.bank_manager.no_exports"), 8, 30, BradevioTheme.TEXT_SECONDARY);
                return;
            }
            int y = 30;
            for (Path file : exportFiles) {
                graphics.text(font, Component.literal(file.getFileName().toString()), 8, y + 5, BradevioTheme.TEXT_PRIMARY);
                y += 24;
            }
            return;
        }

        if (banks.isEmpty()) {
            graphics.text(font, Component.translatable("screen.bradevio.bank_manager.empty"), 8, 30, BradevioTheme.TEXT_SECONDARY);
        } else {
            int y = 30;
            for (ManifestFile.BankSummary summary : banks) {
                // The renamed row gets no label because the edit box fills that slot, but y still
                // advances to keep later labels beside their buttons.
                if (summary.bankId.equals(renamingBankId)) { y += 24; continue; }
                boolean active = bankManager.activeBank() != null
                    && bankManager.activeBank().id().value().equals(summary.bankId);
                // A trailing " *" plus the accent colour marks the active bank.
                String label = summary.displayName + (active ? " *" : "");
                graphics.text(font, Component.literal(label), 8, y + 5, active ? BradevioTheme.ACCENT : BradevioTheme.TEXT_PRIMARY);
                y += 24;
            }
        }

        // Reached only in bank-list mode, since the import branch returns earlier.
        if (statusMessage != null) {
            graphics.text(font,
                Component.translatable("screen.bradevio.bank_manager.exported", statusMessage),
                8, height - 44, BradevioTheme.SUCCESS);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
