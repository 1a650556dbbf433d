/*
 * Builds an in-game settings screen for the bleeding, blood stain and blood sound options. Init
 * reads one snapshot of WoundedConfig, turns each setting into a row of a scrolling list, and adds
 * save and cancel buttons below it. Toggle rows wrap a cycle button; numeric rows wrap an edit box
 * that filters keystrokes and checks the parsed value against the WoundedConfig bounds. Every edit
 * calls updateValidation, which rebuilds the shared validationMessage and sets the save button's
 * f_93623_ flag, and saveAndClose writes a new Settings record only while that message is empty.
 * On a remote server the gore mode row is disabled and its saved value is carried over from the
 * current config.
 */
package com.valtalia.wounded.config;

import com.valtalia.wounded.client.WoundedClientModeState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class WoundedConfigScreen extends Screen {

    /**
     * Layout in pixels: the list runs from LIST_TOP down to FOOTER_HEIGHT above the bottom edge,
     * and every list row, header or setting, takes ENTRY_HEIGHT.
     */
    private static final int LIST_TOP = 32;
    private static final int FOOTER_HEIGHT = 56;
    private static final int ENTRY_HEIGHT = 32;
    private static final int SECTION_HEIGHT = 24;
    private static final int CONTROL_WIDTH = 110;
    private static final int CONTROL_HEIGHT = 20;
    /**
     * INVALID_COLOR tints the label, range text, input text and footer whenever a row fails
     * validation.
     */
    private static final int INVALID_COLOR = 0xFF8080;
    private static final int TEXT_COLOR = 0xFFFFFF;
    private static final int SECONDARY_TEXT_COLOR = 0xA0A0A0;

    private final Screen parent;

    private WoundedConfigList configList;
    private Button saveButton;
    /**
     * Empty means every numeric row is valid; both hasValidInput and the footer test whether its
     * string is empty, so it must be rebuilt after each edit.
     */
    private Component validationMessage = Component.m_237119_();

    /**
     * Typed references to each row let saveAndClose and updateValidation read values directly
     * instead of walking the list.
     */
    private BooleanEntry goreModeEntry;
    private BooleanEntry enableBleedingEntry;
    private BooleanEntry playersBleedEntry;
    private BooleanEntry hostileMobsBleedEntry;
    private BooleanEntry passiveMobsBleedEntry;
    private DoubleEntry bleedChanceEntry;
    private IntegerEntry particleCountEntry;
    private BooleanEntry leaveBloodStainsEntry;
    private BooleanEntry bloodStainsFadeOutEntry;
    private IntegerEntry bloodStainLifetimeEntry;
    private IntegerEntry maxBloodStainsEntry;
    private BooleanEntry enableBloodSoundsEntry;
    private DoubleEntry bloodSoundVolumeEntry;

    public WoundedConfigScreen(Screen parent) {
        super(Component.m_237115_("config.wounded.title"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // A single snapshot supplies every initial value, so all rows start from one consistent
        // state.
        WoundedConfig.Settings settings = WoundedConfig.snapshot();

        // With a screen height of 240 the list spans y 32 to 184, leaving the 56-pixel footer for
        // the status line, the validation line and the buttons at y 212.
        this.configList = this.m_142416_(
                new WoundedConfigList(this.f_96541_, this.f_96543_, this.f_96544_, LIST_TOP, this.f_96544_ - FOOTER_HEIGHT)
        );
        // Runs before the save button exists, so any validation triggered here finds saveButton
        // null, which updateValidation tolerates.
        populateEntries(settings);

        int buttonWidth = 100;
        int buttonY = this.f_96544_ - 28;
        // Both buttons are 100 wide with an 8-pixel gap at the screen center: save starts at
        // center minus 104, cancel at center plus 4.
        this.saveButton = this.m_142416_(Button.m_253074_(Component.m_237115_("config.wounded.save"), button -> saveAndClose())
                .m_252987_(this.f_96543_ / 2 - buttonWidth - 4, buttonY, buttonWidth, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(CommonComponents.f_130656_, button -> m_7379_())
                .m_252987_(this.f_96543_ / 2 + 4, buttonY, buttonWidth, 20)
                .m_253136_());

        // No edit has fired yet, so this sets the first footer and save button state; an
        // out-of-range value loaded from the config disables saving at once.
        updateValidation();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        if (this.configList != null) {
            // Forwards the tick to every row so numeric rows can pass it on to their edit boxes.
            this.configList.tick();
        }
    }

    @Override
    public void m_7379_() {
        // Both the cancel button and a successful saveAndClose end here, handing the parent stored
        // at construction to f_96541_.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, TEXT_COLOR);
        // The gore mode status sits two pixels below the list's bottom edge, above the validation
        // line.
        guiGraphics.m_280653_(this.f_96547_, modeStatus(), this.f_96543_ / 2, this.f_96544_ - FOOTER_HEIGHT + 2, SECONDARY_TEXT_COLOR);

        // With no validation problem the footer shows the fixed hint in grey; otherwise it shows
        // the message restyled red, and the color argument below switches to INVALID_COLOR by the
        // same test.
        Component footer = validationMessage.getString().isEmpty()
                ? Component.m_237115_("config.wounded.footer")
                : validationMessage.m_6881_().m_130940_(ChatFormatting.RED);

        guiGraphics.m_280653_(
                this.f_96547_,
                footer,
                this.f_96543_ / 2,
                this.f_96544_ - FOOTER_HEIGHT + 17,
                validationMessage.getString().isEmpty() ? SECONDARY_TEXT_COLOR : INVALID_COLOR
        );
    }

    private void populateEntries(WoundedConfig.Settings settings) {
        // Rows are added in display order, and the three SectionEntry rows split the settings into
        // bleeding, stains and sounds.
        this.configList.addConfigEntry(new SectionEntry(Component.m_237115_("config.wounded.category.bleeding")));
        this.goreModeEntry = addBooleanEntry("config.wounded.goreMode", settings.goreMode());
        // Disabled on a remote server, where the status line reports the server's mode instead;
        // saveAndClose ignores whatever this row holds there.
        this.goreModeEntry.setActive(!isRemoteServer());
        this.enableBleedingEntry = addBooleanEntry("config.wounded.enableBleeding", settings.enableBleeding());
        this.playersBleedEntry = addBooleanEntry("config.wounded.playersBleed", settings.playersBleed());
        this.hostileMobsBleedEntry = addBooleanEntry("config.wounded.hostileMobsBleed", settings.hostileMobsBleed());
        this.passiveMobsBleedEntry = addBooleanEntry("config.wounded.passiveMobsBleed", settings.passiveMobsBleed());
        this.bleedChanceEntry = addDoubleEntry("config.wounded.bleedChance", settings.bleedChance(),
                WoundedConfig.BLEED_CHANCE_MIN, WoundedConfig.BLEED_CHANCE_MAX);
        this.particleCountEntry = addIntegerEntry("config.wounded.particleCount", settings.particleCount(),
                WoundedConfig.PARTICLE_COUNT_MIN, WoundedConfig.PARTICLE_COUNT_MAX);

        this.configList.addConfigEntry(new SectionEntry(Component.m_237115_("config.wounded.category.stains")));
        this.leaveBloodStainsEntry = addBooleanEntry("config.wounded.leaveBloodStains", settings.leaveBloodStains());
        this.bloodStainsFadeOutEntry = addBooleanEntry("config.wounded.bloodStainsFadeOut", settings.bloodStainsFadeOut());
        this.bloodStainLifetimeEntry = addIntegerEntry("config.wounded.bloodStainLifetime", settings.bloodStainLifetime(),
                WoundedConfig.BLOOD_STAIN_LIFETIME_MIN, WoundedConfig.BLOOD_STAIN_LIFETIME_MAX);
        this.maxBloodStainsEntry = addIntegerEntry("config.wounded.maxBloodStains", settings.maxBloodStains(),
                WoundedConfig.MAX_BLOOD_STAINS_MIN, WoundedConfig.MAX_BLOOD_STAINS_MAX);

        this.configList.addConfigEntry(new SectionEntry(Component.m_237115_("config.wounded.category.sounds")));
        this.enableBloodSoundsEntry = addBooleanEntry("config.wounded.enableBloodSounds", settings.enableBloodSounds());
        this.bloodSoundVolumeEntry = addDoubleEntry("config.wounded.bloodSoundVolume", settings.bloodSoundVolume(),
                WoundedConfig.BLOOD_SOUND_VOLUME_MIN, WoundedConfig.BLOOD_SOUND_VOLUME_MAX);
    }

    /**
     * Each add helper creates the row, appends it to the list and returns it so the caller can
     * keep a typed reference.
     */
    private BooleanEntry addBooleanEntry(String translationKey, boolean initialValue) {
        BooleanEntry entry = new BooleanEntry(Component.m_237115_(translationKey), initialValue);
        this.configList.addConfigEntry(entry);
        return entry;
    }

    private IntegerEntry addIntegerEntry(String translationKey, int initialValue, int minValue, int maxValue) {
        IntegerEntry entry = new IntegerEntry(Component.m_237115_(translationKey), initialValue, minValue, maxValue);
        this.configList.addConfigEntry(entry);
        return entry;
    }

    private DoubleEntry addDoubleEntry(String translationKey, double initialValue, double minValue, double maxValue) {
        DoubleEntry entry = new DoubleEntry(Component.m_237115_(translationKey), initialValue, minValue, maxValue);
        this.configList.addConfigEntry(entry);
        return entry;
    }

    private void saveAndClose() {
        // Rechecks validity so the value() calls below, which parse raw text, never run on text
        // that is empty, unparsable or out of range.
        if (!hasValidInput()) {
            return;
        }

        // Arguments must follow the Settings record's field order; gore mode keeps the current
        // config value on a remote server because its row is disabled there.
        WoundedConfig.save(new WoundedConfig.Settings(
                isRemoteServer() ? WoundedConfig.goreMode() : this.goreModeEntry.value(),
                this.enableBleedingEntry.value(),
                this.playersBleedEntry.value(),
                this.hostileMobsBleedEntry.value(),
                this.passiveMobsBleedEntry.value(),
                this.bleedChanceEntry.value(),
                this.particleCountEntry.value(),
                this.leaveBloodStainsEntry.value(),
                this.bloodStainsFadeOutEntry.value(),
                this.bloodStainLifetimeEntry.value(),
                this.maxBloodStainsEntry.value(),
                this.enableBloodSoundsEntry.value(),
                this.bloodSoundVolumeEntry.value()
        ));
        m_7379_();
    }

    // Connected to a server that is not the local integrated one.
    private boolean isRemoteServer() {
        // All three checks must pass; with no client object or a null m_91403_ result it counts as
        // not remote, so the gore mode row stays editable.
        return this.f_96541_ != null
                && this.f_96541_.m_91403_() != null
                && !this.f_96541_.m_91091_();
    }

    /**
     * On a remote server this shows the server's reported gore mode as on or off, or a
     * server-controlled message while serverMode() is empty; otherwise it shows a fixed
     * integrated-server message.
     */
    private Component modeStatus() {
        if (isRemoteServer()) {
            return WoundedClientModeState.serverMode()
                    .map(mode -> Component.m_237110_(
                            "config.wounded.goreMode.effective",
                            Component.m_237115_(mode ? "config.wounded.goreMode.on" : "config.wounded.goreMode.off")))
                    .orElseGet(() -> Component.m_237115_("config.wounded.goreMode.serverControlled"));
        }

        return Component.m_237115_("config.wounded.goreMode.integratedServer");
    }

    private void updateValidation() {
        // Only the five numeric rows are checked, since toggle rows cannot hold an illegal value.
        List<Component> invalidEntries = new ArrayList<>();
        collectIfInvalid(invalidEntries, this.bleedChanceEntry);
        collectIfInvalid(invalidEntries, this.particleCountEntry);
        collectIfInvalid(invalidEntries, this.bloodStainLifetimeEntry);
        collectIfInvalid(invalidEntries, this.maxBloodStainsEntry);
        collectIfInvalid(invalidEntries, this.bloodSoundVolumeEntry);

        if (invalidEntries.isEmpty()) {
            this.validationMessage = Component.m_237119_();
            if (this.saveButton != null) {
                this.saveButton.f_93623_ = true;
            }
            return;
        }

        // A single bad row is named by its label in the message; two or more fall back to a
        // generic message without names.
        this.validationMessage = invalidEntries.size() == 1
                ? Component.m_237110_("config.wounded.validation.single", invalidEntries.get(0))
                : Component.m_237115_("config.wounded.validation.multiple");
        if (this.saveButton != null) {
            this.saveButton.f_93623_ = false;
        }
    }

    private boolean hasValidInput() {
        // Correct only if updateValidation ran after the latest edit, which each numeric row's
        // change listener ensures.
        return this.validationMessage.getString().isEmpty();
    }

    /**
     * Skips rows not yet assigned, so validation may run while populateEntries is still filling
     * the fields.
     */
    private void collectIfInvalid(List<Component> invalidEntries, ValidatedEntry entry) {
        if (entry != null && !entry.isValid()) {
            invalidEntries.add(entry.label());
        }
    }

    // Two decimals with trailing zeros and a dangling dot removed.
    private static String formatDouble(double value) {
        // Example: 0.5 formats as 0.50 and becomes 0.5; 1.0 goes 1.00, then 1., then 1; 0.25 stays
        // 0.25. Locale.ROOT keeps the dot as separator, which the DoubleEntry filter requires.
        return String.format(Locale.ROOT, "%.2f", value).replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /**
     * Implemented by the numeric rows; collectIfInvalid asks it for validity and for the label to
     * report.
     */
    private interface ValidatedEntry {
        boolean isValid();

        Component label();
    }

    /**
     * Base row type whose tick does nothing, so headers and toggles need not override it while
     * numeric rows forward it to their edit box.
     */
    private abstract static class ConfigEntry extends ContainerObjectSelectionList.Entry<ConfigEntry> {
        public void tick() {
        }
    }

    /**
     * Header row with no child widgets, so it takes no input and adds no narration.
     */
    private final class SectionEntry extends ConfigEntry {
        private final Component title;

        private SectionEntry(Component title) {
            this.title = title;
        }

        @Override
        public void m_6311_(
                GuiGraphics guiGraphics,
                int index,
                int top,
                int left,
                int width,
                int height,
                int mouseX,
                int mouseY,
                boolean hovered,
                float partialTick
        ) {
            // The title is centered across the row, 8 pixels below its top.
            guiGraphics.m_280653_(WoundedConfigScreen.this.f_96547_, this.title, left + (width / 2), top + 8, TEXT_COLOR);
        }

        @Override
        public List<? extends GuiEventListener> m_6702_() {
            return List.of();
        }

        @Override
        public List<? extends NarratableEntry> m_142437_() {
            return List.of();
        }
    }

    private final class BooleanEntry extends ConfigEntry {
        private final Component label;
        private final CycleButton<Boolean> button;

        private BooleanEntry(Component label, boolean initialValue) {
            this.label = label;
            // Cycles between on and off with an empty message; every click re-runs
            // updateValidation so the footer stays current.
            this.button = CycleButton.m_168916_(initialValue).m_168929_()
                    .m_168936_(0, 0, CONTROL_WIDTH, CONTROL_HEIGHT, Component.m_237119_(), (cycleButton, value) -> updateValidation());
        }

        public boolean value() {
            return this.button.m_168883_();
        }

        public void setActive(boolean active) {
            // Writes the button's f_93623_ flag directly; used only for the gore mode row.
            this.button.f_93623_ = active;
        }

        @Override
        public void m_6311_(
                GuiGraphics guiGraphics,
                int index,
                int top,
                int left,
                int width,
                int height,
                int mouseX,
                int mouseY,
                boolean hovered,
                float partialTick
        ) {
            // Repositioned every frame because the list scrolls and passes a new top each time;
            // right-aligned, so in a 380-wide row the button starts 270 pixels from left.
            int controlX = left + width - CONTROL_WIDTH;
            int controlY = top + 6;
            this.button.m_264152_(controlX, controlY);

            guiGraphics.m_280614_(WoundedConfigScreen.this.f_96547_, this.label, left + 4, top + 12, TEXT_COLOR, false);
            this.button.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }

        @Override
        public List<? extends GuiEventListener> m_6702_() {
            return List.of(this.button);
        }

        @Override
        public List<? extends NarratableEntry> m_142437_() {
            return List.of(this.button);
        }
    }

    /**
     * Text-input row whose subclasses supply bounds, parsing and a keystroke filter; they must
     * call refreshState themselves once their bounds are set.
     */
    private abstract class NumericEntry extends ConfigEntry implements ValidatedEntry {
        private final Component label;
        private final Component rangeText;
        private final EditBox input;

        /**
         * The length limit is applied before the initial text, and the responder is attached only
         * afterwards, so setting the starting value does not trigger updateValidation.
         */
        private NumericEntry(Component label, String initialValue, String rangeText, int maxLength) {
            this.label = label;
            this.rangeText = Component.m_237113_(rangeText);
            this.input = new EditBox(WoundedConfigScreen.this.f_96547_, 0, 0, CONTROL_WIDTH, CONTROL_HEIGHT, label);
            this.input.m_94199_(maxLength);
            this.input.m_94144_(initialValue);
            this.input.m_257771_(Component.m_237113_(rangeText));
            // Each change first recolors this row's text, then rebuilds the screen-wide validation
            // state.
            this.input.m_94151_(value -> {
                refreshState();
                updateValidation();
            });
        }

        @Override
        public Component label() {
            return this.label;
        }

        @Override
        public void tick() {
            this.input.m_94120_();
        }

        @Override
        public void m_6311_(
                GuiGraphics guiGraphics,
                int index,
                int top,
                int left,
                int width,
                int height,
                int mouseX,
                int mouseY,
                boolean hovered,
                float partialTick
        ) {
            int controlX = left + width - CONTROL_WIDTH;
            int controlY = top + 6;
            // An invalid row turns both label and range line red; they sit at top+5 and top+17 so
            // both fit beside the 20-tall box.
            int labelColor = this.isValid() ? TEXT_COLOR : INVALID_COLOR;
            int secondaryColor = this.isValid() ? SECONDARY_TEXT_COLOR : INVALID_COLOR;
            this.input.m_264152_(controlX, controlY);

            guiGraphics.m_280614_(WoundedConfigScreen.this.f_96547_, this.label, left + 4, top + 5, labelColor, false);
            guiGraphics.m_280614_(WoundedConfigScreen.this.f_96547_, this.rangeText, left + 4, top + 17, secondaryColor, false);
            this.input.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }

        @Override
        public List<? extends GuiEventListener> m_6702_() {
            return List.of(this.input);
        }

        @Override
        public List<? extends NarratableEntry> m_142437_() {
            return List.of(this.input);
        }

        /**
         * Raw box text, which may be empty or fail to parse.
         */
        protected String rawValue() {
            return this.input.m_94155_();
        }

        /**
         * Input text is light grey when valid and INVALID_COLOR otherwise; isValid reads subclass
         * bounds, so calling this from the NumericEntry constructor would compare against zero
         * bounds.
         */
        protected final void refreshState() {
            this.input.m_94202_(this.isValid() ? 0xE0E0E0 : INVALID_COLOR);
        }

        protected final EditBox input() {
            return this.input;
        }
    }

    private final class IntegerEntry extends NumericEntry {
        private final int minValue;
        private final int maxValue;

        private IntegerEntry(Component label, int initialValue, int minValue, int maxValue) {
            // Max length is the digit count of maxValue, for example 3 when the maximum is 600, so
            // nothing above 999 can be typed.
            super(label, Integer.toString(initialValue), minValue + " - " + maxValue, Integer.toString(maxValue).length());
            this.minValue = minValue;
            this.maxValue = maxValue;
            // Only digits pass, so no sign can be entered; an empty box passes the filter but
            // fails isValid.
            input().m_94153_(value -> value.matches("\\d*"));
            refreshState();
        }

        @Override
        public boolean isValid() {
            try {
                // Empty text throws and counts as invalid; leading zeros are accepted, so 007
                // reads as 7.
                int value = Integer.parseInt(rawValue());
                return value >= this.minValue && value <= this.maxValue;
            } catch (NumberFormatException exception) {
                return false;
            }
        }

        public int value() {
            // Throws on unparsable text; saveAndClose reads it only after validation passes.
            return Integer.parseInt(rawValue());
        }
    }

    private final class DoubleEntry extends NumericEntry {
        private final double minValue;
        private final double maxValue;

        private DoubleEntry(Component label, double initialValue, double minValue, double maxValue) {
            // Five characters fit values such as 0.125 or 100.5.
            super(
                    label,
                    formatDouble(initialValue),
                    formatDouble(minValue) + " - " + formatDouble(maxValue),
                    5
            );
            this.minValue = minValue;
            this.maxValue = maxValue;
            // Allows digits with at most one dot, including a lone or trailing dot, and no minus
            // sign.
            input().m_94153_(value -> value.matches("\\d*(\\.\\d*)?"));
            refreshState();
        }

        @Override
        public boolean isValid() {
            try {
                // A lone dot or empty text throws and counts as invalid, while 1. parses as 1.0
                // and can pass.
                double value = Double.parseDouble(rawValue());
                return value >= this.minValue && value <= this.maxValue;
            } catch (NumberFormatException exception) {
                return false;
            }
        }

        public double value() {
            // Throws on unparsable text; only read after hasValidInput succeeds.
            return Double.parseDouble(rawValue());
        }
    }

    private final class WoundedConfigList extends ContainerObjectSelectionList<ConfigEntry> {
        private WoundedConfigList(Minecraft minecraft, int width, int height, int top, int bottom) {
            super(minecraft, width, height, top, bottom, ENTRY_HEIGHT);
        }

        @Override
        public int m_5759_() {
            // Rows are at most 380 wide and keep 12 pixels of margin on each side on narrow lists;
            // a 300-wide list gives 276.
            return Math.min(380, this.f_93388_ - 24);
        }

        @Override
        protected int m_5756_() {
            // Places the scrollbar 10 pixels in from the list's right edge.
            return this.f_93388_ - 10;
        }

        /**
         * Public wrapper around the superclass m_7085_ so the screen's add helpers can append
         * rows.
         */
        public void addConfigEntry(ConfigEntry entry) {
            super.m_7085_(entry);
        }

        public void tick() {
            // Walks the list's children, which are exactly the rows appended through
            // addConfigEntry.
            for (ConfigEntry entry : this.m_6702_()) {
                entry.tick();
            }
        }
    }
}
