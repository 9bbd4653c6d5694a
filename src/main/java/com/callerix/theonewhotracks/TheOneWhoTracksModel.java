/*
 * Defines a four-legged mob model and animates it. createBodyLayer builds the mesh with head, ears
 * and tail nested under the body and the four legs directly under the root, and the constructor
 * looks those parts up by the same string names. Each frame the head follows the look angles, the
 * legs swing from the walk values and the tail sways with the entity's age, and then the whole
 * tree is drawn from the root.
 */
package com.callerix.theonewhotracks;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public class TheOneWhoTracksModel extends HierarchicalModel<TheOneWhoTracksEntity> {
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart rightHindLeg;
    private final ModelPart leftHindLeg;
    private final ModelPart rightFrontLeg;
    private final ModelPart leftFrontLeg;
    private final ModelPart tail;

    public TheOneWhoTracksModel(ModelPart root) {
        this.root = root;
        // The body is fetched first because head and tail are its children and are found through
        // it. The legs hang off the root, so they keep their pose when the body part is rotated.
        this.body = root.m_171324_("body");
        this.head = body.m_171324_("head");
        this.tail = body.m_171324_("tail");
        this.rightHindLeg = root.m_171324_("right_hind_leg");
        this.leftHindLeg = root.m_171324_("left_hind_leg");
        this.rightFrontLeg = root.m_171324_("right_front_leg");
        this.leftFrontLeg = root.m_171324_("left_front_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();
        
        // The body box runs 20 units along z, from -10 to 10, with its pivot at y 14. Its front
        // and back faces therefore sit at z -10 and z 10, which is where the head and tail pivots
        // are placed.
        PartDefinition body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4.0F, -4.0F, -10.0F, 8.0F, 8.0F, 20.0F), PartPose.m_171419_(0.0F, 14.0F, 0.0F));
        
        PartDefinition head = body.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(36, 0).m_171481_(-4.0F, -4.0F, -6.0F, 8.0F, 6.0F, 6.0F), PartPose.m_171419_(0.0F, -2.0F, -10.0F));
        head.m_171599_("right_ear", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3.0F, -7.0F, -4.0F, 2.0F, 3.0F, 1.0F), PartPose.f_171404_);
        head.m_171599_("left_ear", CubeListBuilder.m_171558_().m_171514_(0, 4).m_171481_(1.0F, -7.0F, -4.0F, 2.0F, 3.0F, 1.0F), PartPose.f_171404_);
        
        body.m_171599_("tail", CubeListBuilder.m_171558_().m_171514_(0, 28).m_171481_(-3.0F, -3.0F, 0.0F, 6.0F, 6.0F, 14.0F), PartPose.m_171419_(0.0F, -2.0F, 10.0F));

        // Legs share texture offsets in pairs, so each pair shows identical texels: both hind legs
        // read the region at 40, 28 and both front legs the one at 48, 28.
        partdefinition.m_171599_("right_hind_leg", CubeListBuilder.m_171558_().m_171514_(40, 28).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F), PartPose.m_171419_(-2.0F, 16.0F, 8.0F));
        partdefinition.m_171599_("left_hind_leg", CubeListBuilder.m_171558_().m_171514_(40, 28).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F), PartPose.m_171419_(2.0F, 16.0F, 8.0F));
        partdefinition.m_171599_("right_front_leg", CubeListBuilder.m_171558_().m_171514_(48, 28).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F), PartPose.m_171419_(-2.0F, 16.0F, -8.0F));
        partdefinition.m_171599_("left_front_leg", CubeListBuilder.m_171558_().m_171514_(48, 28).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F), PartPose.m_171419_(2.0F, 16.0F, -8.0F));

        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(TheOneWhoTracksEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Angles arrive in degrees and are converted to radians, so a headPitch of 90 becomes
        // about 1.571.
        this.head.f_104203_ = headPitch * ((float)Math.PI / 180F);
        this.head.f_104204_ = netHeadYaw * ((float)Math.PI / 180F);
        // Every leg uses the same function of limbSwing * 0.6662, scaled by 1.4 * limbSwingAmount,
        // so an amount of 0 leaves all legs at 0. Pi is added to the argument for the left hind
        // and right front legs, which puts diagonal pairs in step with each other.
        this.rightHindLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        this.leftHindLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + (float)Math.PI) * 1.4F * limbSwingAmount;
        this.rightFrontLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + (float)Math.PI) * 1.4F * limbSwingAmount;
        this.leftFrontLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        // Tail yaw depends only on ageInTicks, so the tail keeps moving while the entity stands
        // still.
        this.tail.f_104204_ = Mth.m_14089_(ageInTicks * 0.09F) * 0.05F;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
