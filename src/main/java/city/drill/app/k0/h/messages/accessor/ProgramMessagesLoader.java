/*
 * Builds one language's MessageStore in two passes. First it walks each lesson content's message
 * groups, storing every span's text, plural forms and audio range, and noting which keys were
 * loaded and which arrived for types that declare no resource or audio. Then, for each constant of
 * the given enums, it fills any text, plural or audio still absent from the app's own resources or
 * the type's built-in clip, recording the gap when logging applies. Last it logs the collected
 * missing and unexpected entries as warnings and returns the store.
 */
package city.drill.app.k0.h.messages.accessor;

import static city.drill.app.actions.PromptId.*;

import android.content.Context;
import android.content.res.Resources;

import city.drill.app.actions.MessageStore;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PluralText;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.api.model.MessageGroup;
import city.drill.app.data.api.model.TextSpan;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.StorageFiles;
import city.drill.app.util.StringUtils;
import city.drill.app.util.cache.CacheFiles;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class ProgramMessagesLoader {

    /**
     * Prompt ids for the language and login setup steps, shared as one public mutable set.
     */
    public static Set<MessageType> languageSetupActions = new HashSet<>(
                    Arrays.asList(ACTION_CONFIRM_NATIVE_LANGUAGE, ACTION_SELECT_ANOTHER_LANGUAGE, ACTION_SELECT_ANOTHER_LANGUAGE_TITLE,
                            ACTION_SELECT_ANOTHER_LANGUAGE_CONFIRM, ACTION_SELECT_LANGUAGE_TO_LEARN_TITLE,
                            ACTION_SELECT_LANGUAGE_TO_LEARN_CONFIRM, STATUS_LOADING_LANGUAGES, STATUS_LOADING_INVITATION_CODE,
                            STATUS_LOADING_DEVICE_REGISTERED_INFORMATION, STATUS_REGISTERING, ACTION_EXISTING_USER, ACTION_NEW_USER,
                            ACTION_LOGIN_TYPE_TITLE, ACTION_WATCH_LOGIN_TYPE_TITLE, ACTION_LOGIN_TYPE_AGREEMENT, SETTINGS_LOGIN_URL,
                            SETTINGS_KEY_PHRASE));

    /**
     * Passed as requiredActionTypes, a set like this limits gap logging in loadProgramMessages to
     * its members; filling is unaffected.
     */
    public static Set<MessageType> requiredActions = new HashSet<>(
                    Arrays.asList(ACTION_YES, ACTION_OK, ERROR_STATUS_INVALID_DATA, ERROR_STATUS_FAILED_TO_LOAD_IMPORTANT_DATA,
                            ACTION_CONFIRM_NATIVE_LANGUAGE, ACTION_SELECT_ANOTHER_LANGUAGE, ACTION_SELECT_ANOTHER_LANGUAGE_TITLE,
                            ACTION_SELECT_ANOTHER_LANGUAGE_CONFIRM, ACTION_RETRY, STATUS_LOADING_LANGUAGES, STATUS_LOADING_INVITATION_CODE,
                            STATUS_LOADING_DEVICE_REGISTERED_INFORMATION, STATUS_REGISTERING, ACTION_EXISTING_USER, ACTION_NEW_USER,
                            SETTINGS_LOGIN_URL, ACTION_ALL_COPYRIGHT, ACTION_LOGIN_TYPE_TITLE, ACTION_WATCH_LOGIN_TYPE_TITLE,
                            ACTION_LOGIN_TYPE_AGREEMENT, ACTION_COMMON_CONTINUE));

    /**
     * Copies the text and AudioClip of src to dest but not its plural or MediaClip playback, so
     * getPlayback on dest keeps its old value; a src with nothing stored puts null under dest.
     */
    public static void copyMessageAndAudio(MessageStore demoMessages, MessageType destActionType, MessageType srcActionType) {
        final String message = demoMessages.getMessage(srcActionType);
        demoMessages.putMessage(destActionType, message);
        demoMessages.putAudioFile(destActionType, demoMessages.getAudioFile(srcActionType));
    }

    /**
     * A null programContents skips the first pass, and an empty actionTypeEnums skips the second;
     * gaps are still filled without contents, but they are reported only when contents are
     * non-empty. When a key appears more than once, the entry put last wins, so later contents and
     * groups override earlier ones.
     */
    public static MessageStore loadProgramMessages(String language, LessonContent[] programContents,
            Collection<MessageType> requiredActionTypes, Collection<MessageType> deniedActionTypes, Context context,Class<? extends Enum<? extends MessageType>>...actionTypeEnums) {

        final Resources resources = context.getResources();

        final MessageStore.MessageStoreBuilder programMessagesBuilder = new MessageStore.MessageStoreBuilder();

        // Linked sets keep first-seen order and drop duplicates, so each warning lists an entry
        // once, in load order.
        final Set<String> missingMessageTexts = new LinkedHashSet<>();
        final Set<String> unexpectedMessageTexts = new LinkedHashSet<>();
        final Set<String> missingMessagePlurals = new LinkedHashSet<>();
        final Set<String> unexpectedMessagePlurals = new LinkedHashSet<>();
        final Set<String> missingMessageAudio = new LinkedHashSet<>();
        final Set<String> unexpectedMessageAudio = new LinkedHashSet<>();

        // Keys of resource-backed types whose text or plural form was stored; the second pass
        // fills only types absent from it.
        final Set<String> loadedTexts = new LinkedHashSet<>();
        // Keys of audio-backed types whose range was stored from the contents.
        final Set<String> loadedAudios = new LinkedHashSet<>();

        if (programContents != null) {
            for (LessonContent programContent : programContents) {
                if (programContent != null) {
                    // Four groups come ready-made from the content, and the other arrays are
                    // wrapped in new groups so one loop handles all of them. Being fresh objects,
                    // the wrapped groups never match the identity tests below, so their spans get
                    // a null file path.
                    final MessageGroup[] messageGroups = {programContent.messages, programContent.signalsList, programContent.tutorialHints,
                            programContent.relatedMessages,
                            new MessageGroup.MessageGroupBuilder().setItems(programContent.commands).build(),
                            new MessageGroup.MessageGroupBuilder().setItems(programContent.commandDescriptions).build(),
                            new MessageGroup.MessageGroupBuilder().setItems(programContent.menuItems).build(),
                            new MessageGroup.MessageGroupBuilder().setItems(programContent.hints).build(),
                            new MessageGroup.MessageGroupBuilder().setItems(programContent.statuses).build(),
                            new MessageGroup.MessageGroupBuilder().setItems(programContent.errors).build(),
                            new MessageGroup.MessageGroupBuilder().setItems(programContent.actions).build(),
                            new MessageGroup.MessageGroupBuilder().setItems(programContent.plurals).build(),
                            new MessageGroup.MessageGroupBuilder().setItems(programContent.settings).build(),
                            new MessageGroup.MessageGroupBuilder().setItems(programContent.languages).build()};
                    for (MessageGroup messageGroup : messageGroups) {
                        if (messageGroup != null && messageGroup.items != null) {
                            final String filePath;
                            // Groups are matched by reference: the messages group always gets its
                            // cache file, the next three only when their date is present, and the
                            // rest get null.
                            if(messageGroup==programContent.messages){
                                filePath = CacheFiles.getMsgsFile(language,programContent.getMessagesDate(),context).getAbsolutePath();
                            } else if(messageGroup==programContent.signalsList && programContent.hasSignalsDate()) {
                                filePath = CacheFiles.getSgnlsFile(language,programContent.getSignalsDate(),context).getAbsolutePath();
                            } else if(messageGroup==programContent.tutorialHints && programContent.hasTutorialHintsDate()) {
                                filePath = CacheFiles.getTtrlhntsFile(language,programContent.getTutorialHintsDate(),context).getAbsolutePath();
                            } else if(messageGroup==programContent.relatedMessages && programContent.hasRelatedMessagesDate()) {
                                filePath = CacheFiles.getRltdmsgsFile(language,programContent.getRelatedMessagesDate(),context).getAbsolutePath();
                            } else {
                                filePath = null;
                            }
                            for (TextSpan textSpan : messageGroup.items) {
                                // A resource-backed type counts as loaded only when the matching
                                // field is present: a plural type needs pluralTextResource and
                                // ignores text, and any other type needs text and ignores plural
                                // forms.
                                if (textSpan.type.hasResource()) {
                                    if (textSpan.type.isPlural()) {
                                        if (textSpan.pluralTextResource != null) {
                                            // The type's own resource id stays as the fallback for
                                            // categories the supplied forms lack.
                                            programMessagesBuilder.addPlural(textSpan.type,
                                                    new PluralText(textSpan.type.getResourceId(), textSpan.pluralTextResource));
                                            loadedTexts.add(textSpan.type.getKey());
                                        }
                                    } else {
                                        if (textSpan.text != null) {
                                            programMessagesBuilder.addMessageEntry(textSpan);
                                            loadedTexts.add(textSpan.type.getKey());
                                        }
                                    }
                                } else {
                                    // A type with no resource still stores whatever plural forms
                                    // and text the span carries, but each is reported as
                                    // unexpected and never added to loadedTexts.
                                    if (textSpan.pluralTextResource != null) {
                                        programMessagesBuilder.addPlural(textSpan.type,
                                                new PluralText(textSpan.type.getResourceId(), textSpan.pluralTextResource));
                                        timber.log.Timber.d("getProgramMessages: unexpected resource for language %s, %s=%s", language, textSpan.type,
                                                textSpan.pluralTextResource);
                                        unexpectedMessagePlurals
                                                .add(String.format("%s=%s", textSpan.type.toString(), textSpan.pluralTextResource));
                                    }
                                    if (textSpan.text != null) {
                                        programMessagesBuilder.addMessageEntry(textSpan);
                                        timber.log.Timber.d("getProgramMessages: unexpected resource for language %s, %s=%s", language, textSpan.type,
                                                textSpan.text);
                                        unexpectedMessageTexts.add(String.format("%s=%s", textSpan.type.toString(), textSpan.text));
                                    }
                                }
                                // Expected audio is stored for any non-empty range even when
                                // filePath is null, while unexpected audio also needs a file path.
                                if (textSpan.type.hasAudioFile()) {
                                    // A range whose stop is not after its start, for example both
                                    // 0, stores nothing and leaves the key out of loadedAudios for
                                    // the second pass.
                                    if (textSpan.stop > textSpan.start) {
                                        programMessagesBuilder.addAudioRange(textSpan.type, StorageFiles.FileType.EXTERNAL,
                                                filePath, textSpan.start,
                                                textSpan.stop);
                                        loadedAudios.add(textSpan.type.getKey());
                                    }
                                } else {
                                    if (textSpan.stop > textSpan.start && filePath!=null) {
                                        programMessagesBuilder
                                                .addAudioRange(textSpan.type, StorageFiles.FileType.EXTERNAL, filePath, textSpan.start,
                                                        textSpan.stop);
                                        timber.log.Timber.d("getProgramMessages: unexpected message audio resource for language %s, %s", language, textSpan.type);
                                        // Only the key is recorded, unlike the text and plural
                                        // reports, which include the content.
                                        unexpectedMessageAudio.add(textSpan.type.getKey());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        //get missing message types
        if (!ArrayUtils.isEmpty(actionTypeEnums)) {
            // Debug lines name each enum handled, in argument order.
            timber.log.Timber.d("getProgramMessages() handling predefined message types [%s]", StringUtils.joinArray(",",actionTypeEnums));

            // Every constant of each enum is checked, whether or not its key appeared in the
            // contents.
            for (Class<? extends Enum<? extends MessageType>> actionTypeEnum : actionTypeEnums) {
                timber.log.Timber.d("getProgramMessages() handling predefined message type %s", actionTypeEnum) ;


                final Enum<? extends MessageType>[] enumConstants = actionTypeEnum.getEnumConstants();
                for (Enum<? extends MessageType> messageType: enumConstants) {
                    // The generic bound on actionTypeEnums makes each constant a MessageType.
                    final MessageType actionType = (MessageType) messageType;
                    // A span that arrived with null text leaves its key out of loadedTexts, so the
                    // type counts as missing here and gets the app string.
                    final boolean missingResource = actionType.hasResource() && !loadedTexts.contains(actionType.getKey());

                    final boolean missingAudio = actionType.hasAudioFile() && !loadedAudios.contains(actionType.getKey());

                    // Filling happens whether or not the gap is logged; logging also needs
                    // non-empty contents, a type that is in requiredActionTypes or that collection
                    // null, and a type not in deniedActionTypes or that collection null.
                    if (missingResource || missingAudio) {
                        //only log missing required messages
                        final boolean logMissing = !ArrayUtils.isEmpty(programContents) && (requiredActionTypes == null
                                || requiredActionTypes.contains(actionType)) && (deniedActionTypes == null || !deniedActionTypes
                                .contains(actionType));

                        if (missingResource) {
                            if (actionType.isPlural()) {
                                if (logMissing) {
                                    // The text is resolved at quantity 0 only to show a sample in
                                    // the log and report.
                                    timber.log.Timber.d("getProgramMessages: missing plural resource for language %s, %s=%s", language, actionType,
                                            resources.getQuantityString(actionType.getResourceId(), 0));
                                    missingMessagePlurals
                                            .add(String.format("%s=%s", actionType.toString(), resources.getQuantityString(actionType.getResourceId(), 0)));
                                }
                                // With null forms, formatQuantity always falls back to the app's
                                // quantity string for this id.
                                programMessagesBuilder.addPlural(actionType, new PluralText(actionType.getResourceId(), null));
                            } else {
                                if (logMissing) {
                                    timber.log.Timber.d("getProgramMessages: missing resource for language %s, %s=%s", language, actionType,
                                            resources.getString(actionType.getResourceId()));
                                    missingMessageTexts
                                            .add(String.format("%s=%s", actionType.toString(), resources.getString(actionType.getResourceId())));
                                }
                                // The text comes from the context's resources, which do not use
                                // the language argument.
                                programMessagesBuilder.addMessage(actionType, resources.getString(actionType.getResourceId()));
                            }
                        }
                        if (missingAudio) {
                            if (logMissing) {
                                timber.log.Timber.d("getProgramMessages: missing message audio resource for language %s, %s", language, actionType);
                                missingMessageAudio.add(actionType.getKey());
                            }
                            // Uses the type's built-in AudioClip; a null clip writes null into
                            // both audio maps.
                            programMessagesBuilder.addAudioFile(actionType, actionType.getAudioFile());
                        }
                    }
                }
            }
        }

        // Reports are logged after both passes, one warning per non-empty set, so each class of
        // problem appears once per call.
        if (!missingMessageTexts.isEmpty()) {
            timber.log.Timber.w("getProgramMessages: missing text resources for language %s:\n%s", language, StringUtils.join("\n", missingMessageTexts));
        }
        if (!missingMessagePlurals.isEmpty()) {
            timber.log.Timber.w("getProgramMessages: missing plural text resources for language %s:\n%s", language, StringUtils.join("\n", missingMessagePlurals));
        }
        if (!missingMessageAudio.isEmpty()) {
            timber.log.Timber.w("getProgramMessages: missing audio resources for language %s:\n%s", language, StringUtils.join("\n", missingMessageAudio));
        }
        if (!unexpectedMessageTexts.isEmpty()) {
            timber.log.Timber.w("getProgramMessages: unexpected text resources for language %s:\n%s", language, StringUtils.join("\n", unexpectedMessageTexts));
        }
        if (!unexpectedMessagePlurals.isEmpty()) {
            timber.log.Timber.w("getProgramMessages: unexpected plural text resources for language %s:\n%s", language,
                    StringUtils.join("\n", unexpectedMessagePlurals));
        }
        if (!unexpectedMessageAudio.isEmpty()) {
            timber.log.Timber.w("getProgramMessages: unexpected audio resources for language %s:\n%s", language, StringUtils.join("\n", unexpectedMessageAudio));
        }

        // Returns the builder's single store instance.
        return programMessagesBuilder.build();
    }
}
